/*
 * Shows the user's messages in a refreshable list. Each row has the title, a type tag, a formatted
 * time, a dot while unread, and a divider on every row except the last. A tap hands the message
 * and its position to itemClick. Type names come from the SystemMessageType cached in
 * PWAccountManager and fall back to the raw type string; the tag is hidden when both are empty.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import prof.wang.ResourceIds;
import prof.wang.account.PWAccountManager;
import prof.wang.adapter2.BaseHeaderFooterAdapter;
import prof.wang.data.MessageItemData;
import prof.wang.data.SystemMessageType;
import prof.wang.utils.Utils;

/**
 * 我的消息列表：标题、类型、时间，未读的带红点；点一项回调 (消息, 位置)
 */
public final class MessageItemBinder extends BaseRefreshRecycleViewListBinder<MessageItemData> {
    /**
     * Receives the message and the data index it was bound at.
     */
    private final Function2<? super MessageItemData, ? super Integer, Unit> itemClick;

    public MessageItemBinder(Context context, Function2<? super MessageItemData, ? super Integer, Unit> itemClick) {
        super(context);
        this.itemClick = itemClick;
    }

    @Override
    public BaseHeaderFooterAdapter<MessageItemData> onInitAdapter() {
        return new MessageAdapter();
    }

    /** 刷新与加载更多的结果都经这里，到了就结束刷新状态 */
    @Override
    public void setData(java.util.List<MessageItemData> datas) {
        super.setData(datas);
        getRefreshView().onRefreshComplete();
    }

    private final class MessageAdapter extends BaseHeaderFooterAdapter<MessageItemData> {
        MessageAdapter() {
            super(new ArrayList<MessageItemData>());
        }

        @Override
        public RecyclerView.ViewHolder onCreateNormalHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pw_rv_personal_message_item, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            // Applied once per holder when it is created, not on each bind.
            CompatibleBgKt.setCompatibleBgOf(holder);
            return holder;
        }

        @Override
        public void onBindNormalHolder(RecyclerView.ViewHolder holder, final int position) {
            // position is used as the index into the data list without any header offset.
            final MessageItemData item = getMDatas().get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(ResourceIds.pw_personal_message_title_tv)).setText(item.getTitle());
            SystemMessageType types = PWAccountManager.INSTANCE.getSystemMessageTypeFromCache();
            String type = item.getMessageType() == null ? "" : item.getMessageType();
            // With no cached types, every row shows its raw type; a null messageType becomes an
            // empty string so the tag can hide.
            String typeName = types != null ? types.getMessageTypeName(type) : "";
            TextView tagView = view.findViewById(ResourceIds.pw_personal_message_tag_tv);
            tagView.setText(typeName.isEmpty() ? type : typeName);
            tagView.setVisibility(tagView.getText().length() == 0 ? View.GONE : View.VISIBLE);
            // A null or empty time shows blank text without calling the formatter; otherwise the
            // SQL-style time string is formatted with false as the second argument.
            String time = item.getCreateTime();
            ((TextView) view.findViewById(ResourceIds.pw_personal_message_time_tv)).setText(
                    time == null || time.isEmpty() ? "" : Utils.Companion.formatPreciseTimeWithSqlSecondsTime(time, false));
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the message
            // is read.
            view.findViewById(ResourceIds.pw_personal_message_new_iv).setVisibility(item.getReaded() ? View.INVISIBLE : View.VISIBLE);
            view.findViewById(ResourceIds.pw_personal_message_line_v).setVisibility(
                    position == getMDatas().size() - 1 ? View.INVISIBLE : View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the item and position from bind time, so it reports
                    // those even if the list changes before the next bind.
                    itemClick.invoke(item, position);
                }
            });
        }
    }
}
