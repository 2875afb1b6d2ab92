/*
 * Wraps one UploadAttachmentFileData, rejecting null at construction, and returns that same object
 * from getAttachment.
 */
package prof.wang.holders;

import kotlin.jvm.internal.Intrinsics;

import prof.wang.data.UploadAttachmentFileData;

public final class UploadAttachmentHolder {
    private UploadAttachmentFileData attachment;

    public UploadAttachmentHolder(UploadAttachmentFileData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.attachment = data;
    }

    public final UploadAttachmentFileData getAttachment() {
        return this.attachment;
    }
}
