package prof.wang.utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import f.m;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;


import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import prof.wang.e.o.filter.AnnotationFilterProvider;
import prof.wang.logging.Logger;

@m(
        d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010!\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\b\b&\u0018\0 \u00182\u00020\u0001:\u0001\u0018B\u0005\u00a2\u0006\u0002\u0010\u0002J0\u0010\b\u001a\n\u0012\u0004\u0012\u0002H\n\u0018\u00010\t\"\b\b\0\u0010\n*\u00020\u00012\u0006\u0010\u000b\u001a\u00020\u00042\f\u0010\f\u001a\b\u0012\u0004\u0012\u0002H\n0\rH\u0001J/\u0010\u000e\u001a\u0004\u0018\u0001H\n\"\b\b\0\u0010\n*\u00020\u00012\u0006\u0010\u000b\u001a\u00020\u00042\f\u0010\f\u001a\b\u0012\u0004\u0012\u0002H\n0\rH\u0001\u00a2\u0006\u0002\u0010\u000fJ\u0018\u0010\u0010\u001a\u00020\u00112\u0006\u0010\u000b\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\u0001H\u0004J%\u0010\u0013\u001a\n\u0012\u0004\u0012\u0002H\n\u0018\u00010\t\"\n\b\0\u0010\n\u0018\u0001*\u00020\u00012\u0006\u0010\u000b\u001a\u00020\u0004H\u0086\bJ0\u0010\u0013\u001a\n\u0012\u0004\u0012\u0002H\n\u0018\u00010\t\"\b\b\0\u0010\n*\u00020\u00012\u0006\u0010\u000b\u001a\u00020\u00042\f\u0010\f\u001a\b\u0012\u0004\u0012\u0002H\n0\rH\u0002J$\u0010\u0014\u001a\u0004\u0018\u0001H\n\"\n\b\0\u0010\n\u0018\u0001*\u00020\u00012\u0006\u0010\u000b\u001a\u00020\u0004H\u0086\b\u00a2\u0006\u0002\u0010\u0015J/\u0010\u0014\u001a\u0004\u0018\u0001H\n\"\b\b\0\u0010\n*\u00020\u00012\u0006\u0010\u000b\u001a\u00020\u00042\f\u0010\f\u001a\b\u0012\u0004\u0012\u0002H\n0\rH\u0002\u00a2\u0006\u0002\u0010\u000fJ\u0010\u0010\u0016\u001a\u00020\u00112\u0006\u0010\u0017\u001a\u00020\u0004H\u0004R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0019"},
        d2 = {"Lprof/wang/core/utils/OfflineManager;", "", "()V", "TAG", "", "getTAG", "()Ljava/lang/String;", "jsonCacheRootPath", "access$getJsonArrayFromFile", "", "T", "filePath", "clazz", "Ljava/lang/Class;", "access$getJsonFromFile", "(Ljava/lang/String;Ljava/lang/Class;)Ljava/lang/Object;", "convertJsonToFile", "", "data", "getJsonArrayFromFile", "getJsonFromFile", "(Ljava/lang/String;)Ljava/lang/Object;", "setCachePath", "newJsonPath", "Companion", "pw_core_release"},
        mv = {1, 1, 16}
)
public abstract class JsonFileCache {
    private final String tag;
    private String cacheRootPath;
    public static final JsonFileCache.Companion Companion = new JsonFileCache.Companion((DefaultConstructorMarker)null);

    private final <T> List<T> readJsonArrayFromFile(String filePath, Class<T> clazz) {
        CharSequence rootPath = (CharSequence)this.cacheRootPath;
        boolean isEmpty = false;
        if (rootPath != null && rootPath.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (isEmpty) {
            return null;
        } else {
            List<T> list = new ArrayList<>();
            String path = this.cacheRootPath + filePath;
            if (!(new File(path)).exists()) {
                return null;
            } else {
                FileUtils.Companion fileUtils = FileUtils.Companion;
                Charset charset = Charset.forName("UTF-8");
                Intrinsics.checkExpressionValueIsNotNull(charset, "Charset.forName(charsetName)");
                String json = fileUtils.readFile(path, charset);

                try {
                    JsonElement root = (new JsonParser()).parse(json);
                    Intrinsics.checkExpressionValueIsNotNull(root, "JsonParser().parse(content)");
                    for (JsonElement elem : root.getAsJsonArray()) {
                        Object item = new Gson().fromJson(elem, clazz);
                        Intrinsics.checkExpressionValueIsNotNull(item, "Gson().fromJson(elem, clazz)");
                        list.add((T) item);
                    }
                } catch (JsonSyntaxException | IllegalArgumentException | IllegalStateException e) {
                    // unparsable content keeps the items read so far
                }

                return list;
            }
        }
    }

    public final <T> List<T> getJsonArrayFromFile(String filePath, Class<T> clazz) {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        Intrinsics.checkParameterIsNotNull(clazz, "clazz");
        return this.readJsonArrayFromFile(filePath, clazz);
    }

    protected final void setCachePath(String newJsonPath) {
        Intrinsics.checkParameterIsNotNull(newJsonPath, "newJsonPath");
        this.cacheRootPath = newJsonPath;
        Logger.debug(this.tag, "setCachePath:" + this.cacheRootPath);
    }

    protected final void saveJsonToFile(String filePath, Object data) {
        Intrinsics.checkParameterIsNotNull(filePath, "filePath");
        Intrinsics.checkParameterIsNotNull(data, "data");
        CharSequence rootPath = (CharSequence)this.cacheRootPath;
        boolean isEmpty = false;
        if (rootPath != null && rootPath.length() != 0) {
            isEmpty = false;
        } else {
            isEmpty = true;
        }

        if (isEmpty) {
            return;
        }

        String json = JsonFileCache.Companion.toJson(data);
        FileUtils.Companion fileUtils = FileUtils.Companion;
        String path = this.cacheRootPath + filePath;
        Charset charset = Charset.forName("UTF-8");
        Intrinsics.checkExpressionValueIsNotNull(charset, "Charset.forName(charsetName)");
        fileUtils.writeFile(path, json, charset);
    }

    public JsonFileCache() {
        String simpleName = this.getClass().getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "this::class.java.simpleName");
        this.tag = simpleName;
        this.cacheRootPath = "";
    }

    public static final class Companion {
        public final String toJson(Object object) {
            Intrinsics.checkParameterIsNotNull(object, "object");
            GsonBuilder builder = new GsonBuilder();
            builder.setExclusionStrategies(new AnnotationFilterProvider().createFilter());
            String json = builder.create().toJson(object);
            Intrinsics.checkExpressionValueIsNotNull(json, "gson.toJson(`object`)");
            return json;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
