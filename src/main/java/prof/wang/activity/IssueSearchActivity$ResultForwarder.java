package prof.wang.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

import prof.wang.data.IssueItemData;
import prof.wang.views.BaseRecycleViewListBinder;

/**
 * Delivers a loaded page to the captured list binder.
 */
final class IssueSearchActivity$ResultForwarder extends Lambda implements Function1 {
	final BaseRecycleViewListBinder $issueBinder$inlined;

	IssueSearchActivity$ResultForwarder(BaseRecycleViewListBinder $issueBinder$inlined) {
		super(1);
		this.$issueBinder$inlined = $issueBinder$inlined;
	}

	@Override
	public Object invoke(Object data) {
		this.invoke((List) data);
		return Unit.INSTANCE;
	}

	public final void invoke(List<IssueItemData> data) {
		// A null page leaves the binder's data unchanged. A non-empty or empty list is passed on.
		if (data != null) {
			this.$issueBinder$inlined.setMDatas(data);
		}
	}
}
