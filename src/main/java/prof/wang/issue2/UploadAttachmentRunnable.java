/*
 * Uploads one local file as a multipart form POST through OkHttp and reports progress and outcome
 * by posting UploadAttachmentHolder events that carry the shared fileData. run checks that the
 * file exists and that the task is not cancelled, picks the upload URL by sub-type (comments use
 * the issue id), adds the auth token header and enqueues the call, so the callback rather than run
 * finishes the work. On a 200 reply the JSON body is read for a comment's id or an extra-detail
 * formUid; other codes, JSON errors and transport failures all go through onFail. onFinished sets
 * the cancelled flag and cancels the stored call, which exists only once run has assigned it.
 */
package prof.wang.issue2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import prof.wang.account.PWAccountManager;
import io.github.lizhangqu.coreprogress.ProgressHelper;
import io.github.lizhangqu.coreprogress.ProgressListener;
import prof.wang.api.PWHttpEngine;
import prof.wang.logging.Logger;
import prof.wang.utils.FileUtils;
import prof.wang.core.base.data.ReturnResult;
import prof.wang.data.IssueLogItemData;
import prof.wang.data.IssueLogSubType;
import prof.wang.data.UploadAttachmentFileData;
import prof.wang.holders.UploadAttachmentHolder;
import prof.wang.issue.IssueManager;

public final class UploadAttachmentRunnable extends CancelableTask {
    /**
     * Null until run assigns it just before enqueueing; setCaller lets outside code replace it.
     */
    private Call caller;
    private final UploadAttachmentFileData fileData;
    /**
     * Taken from the file data's local UUID at construction and never changed.
     */
    private final String runnableId;
    public static final UploadAttachmentRunnable.Companion Companion = new UploadAttachmentRunnable.Companion();

    @java.lang.Override()
    public void onStart() {
        onFinished(false);
    }

    @java.lang.Override()
    public void run() {
        File file = new File(fileData.getFilePath());
        if (!file.exists()) {
            // These early returns set the failure status without posting a holder event or calling
            // onFail, so a comment's log item is left untouched.
            fileData.setStatus(2);
            return;
        }
        if (getCancelled()) {
            fileData.setStatus(2);
            return;
        }
        OkHttpClient client = PWHttpEngine.INSTANCE.getOkHttpClient(null);
        String url;
        // A comment upload puts the issue id into the URL; with no log item the id is null.
        if (Objects.equals(fileData.getSubType(), IssueLogSubType.COMMENT.getValue())) {
            PWHttpEngine apiClient = PWHttpEngine.INSTANCE;
            IssueLogItemData issueLogItemData = fileData.getIssueLogItemData();
            String issueId;
            if (issueLogItemData != null) {
                issueId = issueLogItemData.getIssueId();
            } else {
                issueId = null;
            }
            url = apiClient.getUploadAttachUrl(issueId);
        } else {
            // Other sub-types use the default-argument form, which passes no issue id.
            url = PWHttpEngine.getUploadAttachUrl$default(PWHttpEngine.INSTANCE, null, 1, null);
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.addHeader("X-Core-Stone-Auth-Token", PWAccountManager.INSTANCE.getToken());
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        FileUtils.Companion fileUtils = FileUtils.Companion;
        String name = file.getName();
        // The MIME type comes from the on-disk file name, while the form part is named with
        // fileData.getFileName(), so the two names may differ.
        MediaType mediaType = MediaType.parse(fileUtils.getMimeType(name));
        bodyBuilder.addFormDataPart("files", fileData.getFileName(), RequestBody.create(file, mediaType));
        bodyBuilder.addFormDataPart("type", "attachment");
        bodyBuilder.addFormDataPart("subType", fileData.getSubType());
        // batchId is sent only for the ISSUE_DETAIL_EXTRA sub-type.
        if (Objects.equals(fileData.getSubType(), IssueLogSubType.ISSUE_DETAIL_EXTRA.getValue())) {
            bodyBuilder.addFormDataPart("batchId", fileData.getBatchId());
        }
        Logger.info("UploadAttachmentRunnable", "UploadAttachmentRunnable:" + url);
        // Wraps the multipart body so that upload progress is reported while it is written.
        RequestBody requestBody = ProgressHelper.withProgress(bodyBuilder.build(), new ProgressListener() {
            @Override
            public void onProgressChanged(long written, long total, float progress, float speed) {
                // Called repeatedly while the body is written, and each call posts a new holder
                // event, so listeners receive many progress events per upload.
                fileData.setProgress(progress);
                if (Objects.equals(fileData.getSubType(), IssueLogSubType.COMMENT.getValue())) {
                    IssueLogItemData issueLogItemData = fileData.getIssueLogItemData();
                    if (issueLogItemData != null) {
                        IssueLogItemData.MetaJson metaJson = issueLogItemData.getMetaJson();
                        if (metaJson != null) {
                            metaJson.setProgress(progress);
                        }
                    }
                    Logger.info("UploadAttachmentRunnable", "onProgressChanged:" + progress);
                }
                EventBus.getDefault().post(new UploadAttachmentHolder(fileData));
            }
        });
        requestBuilder.post(requestBody);
        // Stored before enqueueing so that onFinished can cancel a request that is in flight.
        caller = client.newCall(requestBuilder.build());
        caller.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                byte[] bytes;
                if (responseBody != null) {
                    bytes = responseBody.bytes();
                } else {
                    bytes = null;
                }
                // An absent or empty body becomes an empty array, so ReturnResult is never built
                // with null bytes.
                byte[] resultBytes = bytes != null && bytes.length != 0 ? bytes : new byte[0];
                int code = response.code();
                ReturnResult result = new ReturnResult(resultBytes, code);
                if (bytes != null) {
                    String body = new String(bytes, StandardCharsets.UTF_8);
                    if (body.length() != 0) {
                        Logger.info("UploadAttachmentRunnable", "response:" + body);
                    }
                    // Headers are logged only when a body was read and the code is not 200.
                    if (response.code() != 200) {
                        String headers = "Header:";
                        for (Map.Entry<String, List<String>> entry : response.headers().toMultimap().entrySet()) {
                            headers = headers + entry.getKey() + ":" + entry.getValue() + "\n";
                        }
                        Logger.info("UploadAttachmentRunnable", headers);
                    }
                }
                IssueLogItemData issueLogItemData = fileData.getIssueLogItemData();
                // Only an exact 200 counts as success; any other code, including other 2xx codes,
                // goes to onFail.
                if (result.getCode() == 200) {
                    fileData.setStatus(1);
                    try {
                        if (Objects.equals(fileData.getSubType(), IssueLogSubType.COMMENT.getValue())) {
                            JSONObject content = new JSONObject(result.getResultString()).optJSONObject("content");
                            JSONObject data;
                            if (content != null) {
                                data = content.optJSONObject("data");
                            } else {
                                data = null;
                            }
                            String id;
                            // A missing content or data object leaves the id as an empty string.
                            if (data == null || (id = data.optString("id")) == null) {
                                id = "";
                            }
                            if (issueLogItemData != null) {
                                issueLogItemData.setId(id);
                            }
                            if (issueLogItemData != null) {
                                issueLogItemData.setSendStatus(0);
                            }
                            // Called with true even when issueLogItemData is null.
                            IssueManager.INSTANCE.updateIssueLog(issueLogItemData, true);
                        } else if (Objects.equals(fileData.getSubType(), IssueLogSubType.ISSUE_DETAIL_EXTRA.getValue())) {
                            JSONObject content = new JSONObject(result.getResultString()).optJSONObject("content");
                            JSONObject extraData = null;
                            if (content != null) {
                                extraData = content.optJSONObject("extra_data");
                            }
                            String formUid;
                            // As with the comment id, a missing content or extra_data object
                            // leaves formUid empty.
                            if (extraData == null || (formUid = extraData.optString("formUid")) == null) {
                                formUid = "";
                            }
                            fileData.setUuid(formUid);
                        }
                    } catch (JSONException jsonException) {
                        // A 200 reply whose body is not valid JSON is handled as a failure, and
                        // the holder post at the end of onResponse still runs.
                        Logger.error("UploadAttachmentRunnable", "invalid response");
                        onFail(issueLogItemData);
                    }
                } else {
                    onFail(issueLogItemData);
                }
                // Exactly one final holder event is posted whichever branch onResponse took.
                EventBus.getDefault().post(new UploadAttachmentHolder(fileData));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp also reports a call cancelled through onFinished here, so a cancelled
                // upload ends in onFail as well.
                Logger.error("UploadAttachmentRunnable", "upload Fail");
                IssueLogItemData issueLogItemData = fileData.getIssueLogItemData();
                onFail(issueLogItemData);
                EventBus.getDefault().post(new UploadAttachmentHolder(fileData));
            }
        });
    }

    public UploadAttachmentRunnable(@org.jetbrains.annotations.NotNull()
    prof.wang.data.UploadAttachmentFileData fileData) {
        super();
        this.fileData = fileData;
        this.runnableId = fileData.getLocalUUid();
    }

    @org.jetbrains.annotations.Nullable()
    public java.lang.String getRunnableId() {
        return runnableId;
    }

    @org.jetbrains.annotations.Nullable()
    public final Call getCaller() {
        return caller;
    }

    public final void setCaller(@org.jetbrains.annotations.Nullable()
    Call caller) {
        this.caller = caller;
    }

    /**
     * Always sets the failure status; only a comment upload also marks its log item with send
     * status 2 and saves it through updateIssueLog with false. Both callback paths call this.
     */
    public final void onFail(prof.wang.data.IssueLogItemData issueLogItemData) {
        fileData.setStatus(2);
        if (Objects.equals(fileData.getSubType(), IssueLogSubType.COMMENT.getValue())) {
            if (issueLogItemData != null) {
                issueLogItemData.setSendStatus(2);
            }
            IssueManager.INSTANCE.updateIssueLog(issueLogItemData, false);
        }
    }

    @java.lang.Override()
    public void onFinished(boolean mayInterruptIfRunning) {
        setCancelled(true);
        Call call = caller;
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Has no members; it only backs the static Companion field.
     */
    public static final class Companion {
        
        private Companion() {
            super();
        }
    }
}
