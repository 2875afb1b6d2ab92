package prof.wang.data;


import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;
import f.m;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import prof.wang.core.base.data.BaseJsonData;
import prof.wang.core.base.data.ReturnResult;

@m(d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001\u0013B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003¢\u0006\u0002\u0010\u0004J\u000e\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\rJ\u0010\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0012H\u0016R&\u0010\u0005\u001a\u000e\u0012\b\u0012\u00060\u0007R\u00020\0\u0018\u00010\u0006X\u0086\u000e¢\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000b¨\u0006\u0014",
        d2 = {"Lprof/wang/data/SystemMessageType;", "Lprof/wang/core/base/data/BaseJsonData;", "returnResult", "Lprof/wang/core/base/data/ReturnResult;", "(Lprof/wang/core/base/data/ReturnResult;)V", "messageTypeList", "", "Lprof/wang/data/SystemMessageType$MessageType;", "getMessageTypeList", "()Ljava/util/List;", "setMessageTypeList", "(Ljava/util/List;)V", "getMessageTypeName", "", "systemMessageType", "onHttpOKJson", "", "json", "Lorg/json/JSONObject;", "MessageType", "app_prodPublishRelease"}, mv = {1, 1, 16})
  public final class SystemMessageType extends BaseJsonData {
     private List<SystemMessageType.MessageType> messageTypeList;

   public SystemMessageType(ReturnResult returnResult) {
      super(returnResult, false, 2, null);
      Intrinsics.checkParameterIsNotNull(returnResult, "returnResult");
   }

   public final List<SystemMessageType.MessageType> getMessageTypeList() {
      return this.messageTypeList;
   }

   public final String getMessageTypeName(String systemMessageType) {
      Intrinsics.checkParameterIsNotNull(systemMessageType, "systemMessageType");
      List<SystemMessageType.MessageType> messageTypeList = this.messageTypeList;
      if (messageTypeList != null) {
         for (SystemMessageType.MessageType type : messageTypeList) {
            if (Intrinsics.areEqual(type.getSystemMessageType(), systemMessageType)) {
               String locale = Locale.getDefault().toString();
               Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault().toString()");
               String name;
               // Chinese locales get the zh_CN name, all others the en_US one
               if (StringsKt.contains(locale, "zh", false)) {
                  name = type.getZh_CN();
                  if (name != null) {
                     return name;
                  }
               } else if (type != null) {
                  name = type.getEn_US();
                  if (name != null) {
                     return name;
                  }
               }

               return "";
            }
         }
      }

      return "";
   }

   @Override
   public void onHttpOKJson(JSONObject json) {
      Intrinsics.checkParameterIsNotNull(json, "json");
      JSONObject content = json.optJSONObject("content");
      if (content != null) {
         JSONArray types = content.optJSONArray("systemMessageTypes");
         if (types != null) {
            this.messageTypeList = new ArrayList<>();
            int length = types.length();

            for(int i = 0; i < length; ++i) {
               JSONObject item = types.optJSONObject(i);
               if (item != null) {
                  SystemMessageType.MessageType type = new SystemMessageType.MessageType();
                  type.setSystemMessageType(item.optString("systemMessageType"));
                  JSONObject displayName = item.optJSONObject("displayName");
                  if (displayName != null) {
                     type.setEn_US(displayName.optString("en_US"));
                     type.setZh_CN(displayName.optString("zh_CN"));
                     List<SystemMessageType.MessageType> messageTypeList = this.messageTypeList;
                     if (messageTypeList != null) {
                        messageTypeList.add(type);
                     }
                  }
               }
            }
         }
      }

   }

   public final void setMessageTypeList(List<SystemMessageType.MessageType> messageTypeList) {
      this.messageTypeList = messageTypeList;
   }

   @m(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u000b\b\u0086\u0004\u0018\u00002\u00020\u0001B\u0005¢\u0006\u0002\u0010\u0002R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e¢\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\u0004X\u0086\u000e¢\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\bR\u001c\u0010\f\u001a\u0004\u0018\u00010\u0004X\u0086\u000e¢\u0006\u000e\n\0\u001a\u0004\b\r\u0010\u0006\"\u0004\b\u000e\u0010\b¨\u0006\u000f",
        d2 = {"Lprof/wang/data/SystemMessageType$MessageType;", "", "(Lprof/wang/data/SystemMessageType;)V", "en_US", "", "getEn_US", "()Ljava/lang/String;", "setEn_US", "(Ljava/lang/String;)V", "systemMessageType", "getSystemMessageType", "setSystemMessageType", "zh_CN", "getZh_CN", "setZh_CN", "app_prodPublishRelease"}, mv = {1, 1, 16})
   public final class MessageType {
      private String en_US;
      private String systemMessageType;
      private String zh_CN;

      public MessageType() {
      }

      public final String getEn_US() {
         return this.en_US;
      }

      public final String getSystemMessageType() {
         return this.systemMessageType;
      }

      public final String getZh_CN() {
         return this.zh_CN;
      }

      public final void setEn_US(String en_US) {
         this.en_US = en_US;
      }

      public final void setSystemMessageType(String systemMessageType) {
         this.systemMessageType = systemMessageType;
      }

      public final void setZh_CN(String zh_CN) {
         this.zh_CN = zh_CN;
      }
   }
}
