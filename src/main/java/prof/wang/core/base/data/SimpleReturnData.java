/*
 * Result type for requests whose reply carries no data: it passes the ReturnResult to BaseJsonData
 * and ignores any successful JSON body.
 */
package prof.wang.core.base.data;

/**
 * @name: 对于没有返回值的请求的处理类
 */
public final class SimpleReturnData extends prof.wang.core.base.data.BaseJsonData {
    
    public SimpleReturnData(@org.jetbrains.annotations.NotNull()
    prof.wang.core.base.data.ReturnResult returnResult) {
        super(returnResult);
    }
    
    @java.lang.Override()
    public void onHttpOKJson(@org.jetbrains.annotations.NotNull()
    org.json.JSONObject json) {
    }
}
