/*
 * Shows purchase records in a pull-to-refresh list, one row per BookRecordData with title,
 * creation time and order number. The adapter starts empty, and data arrives through setData,
 * which this binder also uses to end the refresh state. Each bind finds the three TextViews in the
 * row and fills them from the record at that position.
 */
package prof.wang.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wangjiao.prof.wang.R;

import java.util.ArrayList;
import java.util.List;

import prof.wang.ResourceIds;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.data.BookRecordData;
import prof.wang.utils.Utils;

/**
 * CC+ 购买记录列表：商品、下单时间与订单号
 */
public final class BookRecordListBinder extends BaseRefreshRecycleViewListBinder<BookRecordData> {

    public BookRecordListBinder(Context context) {
        super(context);
    }

    @Override
    public BaseHeaderFooterAdapter<BookRecordData> onInitAdapter() {
        return new RecordAdapter();
    }

    /** 刷新与加载更多的结果都经这里，到了就结束刷新状态 */
    @Override
    public void setData(List<BookRecordData> datas) {
        // Because the override sits here, callers that use plain setData or setList also stop the
        // spinner, not only those using refreshData.
        super.setData(datas);
        getRefreshView().onRefreshComplete();
    }

    private final class RecordAdapter extends BaseHeaderFooterAdapter<BookRecordData> {
        RecordAdapter() {
            super(new ArrayList<BookRecordData>());
        }

        @Override
        public RecyclerView.ViewHolder onCreateNormalHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pw_rv_cc_plus_buy_record_item, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated row.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindNormalHolder(RecyclerView.ViewHolder holder, int position) {
            // position indexes the data list directly.
            BookRecordData record = getMDatas().get(position);
            // The TextViews are looked up by id on every bind rather than kept in the holder; the
            // order number goes through getString into the resource's placeholder.
            View view = holder.itemView;
            ((TextView) view.findViewById(ResourceIds.pw_rv_cc_plus_buy_record_title_tv)).setText(record.getTitle());
            // A null or empty time shows an empty string instead of being passed to the formatter.
            String time = record.getCreateTime();
            ((TextView) view.findViewById(ResourceIds.pw_rv_cc_plus_buy_record_date_tv)).setText(
                    time == null || time.isEmpty() ? "" : Utils.Companion.formatPreciseTimeWithSqlSecondsTime(time, false));
            ((TextView) view.findViewById(ResourceIds.pw_rv_cc_plus_buy_record_order_num_tv)).setText(
                    view.getContext().getString(R.string.pw_cc_plus_buy_record_order_num, record.getOrderNo()));
        }
    }
}
