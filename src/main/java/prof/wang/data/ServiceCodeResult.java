package prof.wang.data;


import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import f.m;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

@m(d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003¢\u0006\u0002\u0010\u0004J\u000e\u0010\u0011\u001a\u00020\u00062\u0006\u0010\u0012\u001a\u00020\u0006J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\fH\u0016R\u001c\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0086\u000e¢\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\b\"\u0004\b\t\u0010\nR\u001c\u0010\u000b\u001a\u0004\u0018\u00010\fX\u0086\u000e¢\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u000e\"\u0004\b\u000f\u0010\u0010¨\u0006\u0016",
        d2 = {"Lprof/wang/data/ServiceCodeResult;", "Lprof/wang/core/base/data/BaseJsonData;", "returnResult", "Lprof/wang/core/base/data/ReturnResult;", "(Lprof/wang/core/base/data/ReturnResult;)V", "serviceCode", "", "getServiceCode", "()Ljava/lang/String;", "setServiceCode", "(Ljava/lang/String;)V", "serviceCodeJob", "Lorg/json/JSONObject;", "getServiceCodeJob", "()Lorg/json/JSONObject;", "setServiceCodeJob", "(Lorg/json/JSONObject;)V", "getServiceName", "codeName", "onHttpOKJson", "", "json", "app_prodPublishRelease"}, mv = {1, 1, 16})
  public final class ServiceCodeResult extends BaseJsonData {
     private String serviceCode;
     private JSONObject serviceCodeJob;

   public ServiceCodeResult(ReturnResult returnResult) {
      super(returnResult, false, 2, null);
      Intrinsics.checkParameterIsNotNull(returnResult, "returnResult");
   }

   public final String getServiceCode() {
      return this.serviceCode;
   }

   public final JSONObject getServiceCodeJob() {
      return this.serviceCodeJob;
   }

   public final String getServiceName(String codeName) throws JSONException {
      Intrinsics.checkParameterIsNotNull(codeName, "codeName");
      this.serviceCodeJob = this.serviceCode != null ? new JSONObject(this.serviceCode) : null;
      if (this.serviceCodeJob != null) {
         JSONObject serviceCodeJob = this.serviceCodeJob;
         if (serviceCodeJob == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         if (serviceCodeJob.has(codeName)) {
            JSONObject service = serviceCodeJob.optJSONObject(codeName);
            if (service != null && service.has("displayName")) {
               JSONObject displayName = service.optJSONObject("displayName");
               String locale = Locale.getDefault().toString();
               Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault().toString()");
               String name;
               // Chinese locales get the zh_CN name, all others the en_US one
               if (StringsKt.contains(locale, "zh", false)) {
                  name = displayName.optString("zh_CN", "");
                  Intrinsics.checkExpressionValueIsNotNull(name, "displayName.optString(\"zh_CN\", \"\")");
               } else {
                  name = displayName.optString("en_US", "");
                  Intrinsics.checkExpressionValueIsNotNull(name, "displayName.optString(\"en_US\", \"\")");
               }

               return name;
            } else {
               return "";
            }
         } else {
            return "";
         }
      } else {
         return "";
      }
   }

   @Override
   public void onHttpOKJson(JSONObject json) {
      Intrinsics.checkParameterIsNotNull(json, "json");
      JSONObject content = json.optJSONObject("content");
      if (content != null) {
         JSONObject serviceCodeObject = content.optJSONObject("serviceCode");
         String serviceCode;
         if (serviceCodeObject != null) {
            serviceCode = serviceCodeObject.toString();
         } else {
            serviceCode = null;
         }

         this.serviceCode = serviceCode;
      }

   }

   public final void setServiceCode(String serviceCode) {
      this.serviceCode = serviceCode;
   }

   public final void setServiceCodeJob(JSONObject serviceCodeJob) {
      this.serviceCodeJob = serviceCodeJob;
   }
}
