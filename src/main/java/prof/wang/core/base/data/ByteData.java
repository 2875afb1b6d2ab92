package prof.wang.core.base.data;

import kotlin.jvm.internal.Intrinsics;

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
