package prof.wang.data;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import f.m;


@m(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\t\u0018\0 \r2\u00020\u0001:\u0001\rB!\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0005¢\u0006\u0002\u0010\u0007R\u0011\u0010\u0006\u001a\u00020\u0005¢\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u0011\u0010\u0004\u001a\u00020\u0005¢\u0006\b\n\0\u001a\u0004\b\n\u0010\tR\u0011\u0010\u0002\u001a\u00020\u0003¢\u0006\b\n\0\u001a\u0004\b\u000b\u0010\f¨\u0006\u000e",
        d2 = {"Lprof/wang/data/ServiceData;", "", "type", "", "titleRes", "", "iconRes", "(Ljava/lang/String;II)V", "getIconRes", "()I", "getTitleRes", "getType", "()Ljava/lang/String;", "Companion", "app_prodPublishRelease"}, mv = {1, 1, 16})
  public final class ServiceData {
     public static final String BASE_DIAGNOSIS_DNS = "domain";
     public static final String BASE_SERVER_ALIYUN = "aliyun";
     public static final String BASE_SERVER_ALIYUN_CAINIAO = "aliyun.cainiao";
     public static final String BASE_SERVER_ALIYUN_FINANCE = "aliyun.finance";
     public static final String BASE_SERVER_AWS = "aws";
     public static final String BASE_SERVER_TENCENT = "qcloud";
     public static final ServiceData.Companion Companion;
     public static final String ITEM_CUSTOM_SOURCE = "CUSTOM";
     public static final String ITEM_DEEP_DIAGNOSIS_CLUSTER = "carrier.corsairmaster";
     public static final String ITEM_DEEP_DIAGNOSIS_HOST = "carrier.corsair";
     public static final String ITEM_MESSAGE_ALERT = "carrier.alert";
     public static final String MORE_SERVICE = "more_service";
     private final int iconRes;
     private final int titleRes;
     private final String type;


       public ServiceData(String type, int titleRes, int iconRes) {
         Intrinsics.checkParameterIsNotNull(type, "type");
         this.type = type;
         this.titleRes = titleRes;
         this.iconRes = iconRes;
      }

       // Default-arguments constructor: bits 2 and 4 of the mask reset titleRes and iconRes to 0
       public ServiceData(String type, int titleRes, int iconRes, int mask, DefaultConstructorMarker marker) {
         this(type, (mask & 2) != 0 ? 0 : titleRes, (mask & 4) != 0 ? 0 : iconRes);
      }

   public final int getIconRes() {
      return this.iconRes;
   }

   public final int getTitleRes() {
      return this.titleRes;
   }

   public final String getType() {
      return this.type;
   }

   static {
      ServiceData.Companion companion = new ServiceData.Companion((DefaultConstructorMarker)null);
      Companion = companion;
   }

   @m(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u000b\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\0¨\u0006\u000f",
           d2 = {"Lprof/wang/data/ServiceData$Companion;", "", "()V", "BASE_DIAGNOSIS_DNS", "", "BASE_SERVER_ALIYUN", "BASE_SERVER_ALIYUN_CAINIAO", "BASE_SERVER_ALIYUN_FINANCE", "BASE_SERVER_AWS", "BASE_SERVER_TENCENT", "ITEM_CUSTOM_SOURCE", "ITEM_DEEP_DIAGNOSIS_CLUSTER", "ITEM_DEEP_DIAGNOSIS_HOST", "ITEM_MESSAGE_ALERT", "MORE_SERVICE", "app_prodPublishRelease"}, mv = {1, 1, 16})
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
