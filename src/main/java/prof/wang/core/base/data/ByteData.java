package prof.wang.core.base.data;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 13}, d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0012\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\b\u0016\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u0003H\u0016R\u001a\u0010\u0005\u001a\u00020\u0006X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\n\u00a8\u0006\u000e"}, d2 = {"Lprof/wang/core/base/data/ByteData;", "Lprof/wang/core/base/data/BaseData;", "result", "Lprof/wang/core/base/data/ReturnResult;", "(Lprof/wang/core/base/data/ReturnResult;)V", "responseData", "", "getResponseData", "()[B", "setResponseData", "([B)V", "handlerResult", "", "data", "pw-base-core"})
public class ByteData extends prof.wang.core.base.data.BaseData {
    public byte[] responseData;
    
    public final byte[] getResponseData() {
        byte[] responseData = this.responseData;
        if (responseData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("responseData");
        }
        return responseData;
    }
    
    public final void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }
    
    @Override
    public void handlerResult(prof.wang.core.base.data.ReturnResult data) {
        responseData = data.getResultArr();
    }
    
    public ByteData(prof.wang.core.base.data.ReturnResult result) {
        super(result);
    }
}
