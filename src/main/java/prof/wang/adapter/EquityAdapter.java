/*
 * Shows team products in a RecyclerView, one TextView per row, with the product's type name as
 * text and an icon chosen from its type code as the left drawable. The adapter-wide typeCode sets
 * the theme for every row. When it equals "CloudCare_default", rows get dark text (#140F26) and
 * the default icon variants; any other value gives white text and the plain icons.
 * onCreateViewHolder inflates the row and the holder caches its TextView, so onBindViewHolder only
 * fetches it through getItemTv.
 */
package prof.wang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import prof.wang.data.TeamProductData;

public final class EquityAdapter extends RecyclerView.Adapter<EquityAdapter.EquityViewHolder> {
    private final Context context;
    private final List<TeamProductData> datas;
    /**
     * Theme key shared by all rows, not read per item; onBindViewHolder compares it with
     * "CloudCare_default" to pick both the text colour and the icon variant.
     */
    private final String typeCode;

    public EquityAdapter(Context context, List<TeamProductData> datas, String typeCode) {
        this.context = context;
        this.datas = datas;
        this.typeCode = typeCode;
    }

    // Picks the product icon; the "default" variants are used on the light theme.
    private final Drawable setDrawable(String str, boolean isDefault) {
        Context context;
        int drawableRes;
        // Unknown codes take the default branch and return null. This includes the empty string
        // that onBindViewHolder substitutes for a null code, and it leaves the row with no icon.
        switch (str) {
            case "managed_hybrid_network":
                context = this.context;
                drawableRes = isDefault ? R.drawable.pw_ic_equity_net_default : R.drawable.pw_ic_equity_net;
                break;
            case "managed_hybrid_storage":
                context = this.context;
                drawableRes = isDefault ? R.drawable.pw_ic_equity_blend_default : R.drawable.pw_ic_equity_blend;
                break;
            case "managed_datav":
                context = this.context;
                drawableRes = isDefault ? R.drawable.pw_ic_equity_screen_default : R.drawable.pw_ic_equity_screen;
                break;
            case "managed_sap":
                context = this.context;
                drawableRes = isDefault ? R.drawable.pw_ic_equity_sap_default : R.drawable.pw_ic_equity_sap;
                break;
            case "managed_enterprise":
                context = this.context;
                drawableRes = isDefault ? R.drawable.pw_ic_equity_deposit_default : R.drawable.pw_ic_equity_deposit;
                break;
            default:
                return null;
        }
        return ContextCompat.getDrawable(context, drawableRes);
    }

    @Override
    public int getItemCount() {
        return this.datas.size();
    }

    @Override
    public void onBindViewHolder(EquityViewHolder equityViewHolder, int position) {
        String str;
        TextView itemTv2;
        TeamProductData teamProductData = this.datas.get(position);
        TextView itemTv = equityViewHolder.getItemTv();
        itemTv.setText(teamProductData.getTypeName());
        String str2 = this.typeCode;
        // The hash test only short-circuits the comparison; equals decides the match, so a value
        // such as "CloudCare" takes the white branch. typeCode must be non-null, since hashCode is
        // called on it.
        if (str2.hashCode() == 1076568520 && str2.equals("CloudCare_default")) {
            itemTv2 = equityViewHolder.getItemTv();
            str = "#140F26";
        } else {
            itemTv2 = equityViewHolder.getItemTv();
            str = "#FFFFFF";
        }
        itemTv2.setTextColor(Color.parseColor(str));
        String typeCode2 = teamProductData.getTypeCode();
        // A switch on a null String throws NullPointerException, so a missing type code becomes
        // "", which lands in setDrawable's default case.
        if (typeCode2 == null) {
            typeCode2 = "";
        }
        // Repeats the theme test with a null-safe equality, so dark text always pairs with the
        // default icon set.
        Drawable drawable = setDrawable(typeCode2, Intrinsics.areEqual(this.typeCode, "CloudCare_default"));
        // The drawable, or null, is set on every bind, which also clears an icon left over from a
        // recycled row.
        equityViewHolder.getItemTv().setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public EquityViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies the layout params.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.pw_rv_equity, viewGroup, false);
        return new EquityViewHolder(inflate);
    }

    public static final class EquityViewHolder extends RecyclerView.ViewHolder {
        private final TextView itemTv;

        public EquityViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding avoids repeated findViewById calls.
            this.itemTv = (TextView) itemView.findViewById(R.id.pw_equity_item_name_tv);
        }

        public final TextView getItemTv() {
            return this.itemTv;
        }
    }
}
