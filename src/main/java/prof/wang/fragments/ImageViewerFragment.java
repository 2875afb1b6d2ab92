/*
 * Full-screen viewer for one image attachment in a zoomable PhotoView. newInstance stores the
 * attachment id and thumbnail in the arguments, and onCreate reads them back. onViewCreated then
 * takes one of three paths: a placeholder when the id is missing, a direct load of the thumbnail
 * when it does not start with "http", or an AsyncLambdaTask that resolves a download URL and then
 * loads it. Tapping the photo finishes the host activity.
 */
package prof.wang.fragments;

import kotlin.text.StringsKt;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.wangjiao.prof.wang.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import prof.wang.api.PWHttpEngine;
import prof.wang.core.base.data.ReturnResult;
import prof.wang.fragment.BaseFragment;
import prof.wang.data.AttachmentExternalDownloadData;
import prof.wang.data.ImageData;
import prof.wang.issue.IssueManager;
import prof.wang.util.AsyncLambdaTask;
import prof.wang.util.ImageLoader;

public final class ImageViewerFragment extends BaseFragment {
    public static final Companion Companion = new Companion(null);
    private HashMap findViewCache;
    /**
     * Both fields are set in onCreate from the arguments bundle and stay null if it lacks the
     * keys; the nested loader reads them through the static getters below.
     */
    private String id;
    private String thumbNail;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Rejects a null ImageData, then stores its id and thumbnail under "id" and "thumbNail".
         * onCreate must read them back with these same keys.
         */
        public final ImageViewerFragment newInstance(ImageData imageData) {
            Intrinsics.checkParameterIsNotNull(imageData, "data");
            ImageViewerFragment imageViewerFragment = new ImageViewerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", imageData.getId());
            bundle.putString("thumbNail", imageData.getThumbnail());
            imageViewerFragment.setArguments(bundle);
            return imageViewerFragment;
        }
    }

    /**
     * Static getters let the nested loader classes read the private id and thumbNail fields.
     */
    public static final String access$getId$p(ImageViewerFragment imageViewerFragment) {
        return imageViewerFragment.id;
    }

    public static final String access$getThumbNail$p(ImageViewerFragment imageViewerFragment) {
        return imageViewerFragment.thumbNail;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearParams();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        // Returns a PhotoView instead of inflating a layout; onViewCreated acts only when the view
        // is a PhotoView.
        return new PhotoView(getContext());
    }

    @Override
    public void onViewCreated(final View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        if (view instanceof PhotoView) {
            CharSequence imageId = this.id;
            // A null or empty id skips all loading and falls through to the non-zoomable
            // placeholder branch below.
            if (imageId != null && imageId.length() != 0) {
                String str = this.thumbNail;
                // The prefix check is case-sensitive. A thumbnail starting with "https" takes the
                // remote path, while a thumbnail starting with "/", or a null one, is loaded
                // directly in the else branch.
                if (str != null && StringsKt.startsWith(str, "http", false)) {
                    ImageLoader imageLoader = ImageLoader.INSTANCE;
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                    // Shows the placeholder first so the view is not blank while the download URL
                    // is being resolved.
                    ImageLoader.displayImage(activity, R.drawable.pw_issue_ic_attachment_img_imageholder, (ImageView) view);

                    // Resolves the download URL: cached value first, then the API, falling back to the thumbnail when offline
                    final class DownloadUrlLoader extends Lambda<String> implements Function0<String> {
                        DownloadUrlLoader() {
                            super(0);
                        }

                        @Override
                        public final String invoke() {
                            IssueManager issueManager = IssueManager.INSTANCE;
                            String cachedId = ImageViewerFragment.access$getId$p(ImageViewerFragment.this);
                            if (cachedId == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // The cached download URL for this id is tried first; the API is
                            // called only when that lookup gives null or an empty string.
                            String url = issueManager.getCachedDownloadUrl(cachedId);
                            if (url == null || url.length() == 0) {
                                PWHttpEngine apiClient = PWHttpEngine.INSTANCE;
                                String requestId = ImageViewerFragment.access$getId$p(ImageViewerFragment.this);
                                if (requestId == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                                // executeSync waits for the response inside this function, so the
                                // loader returns only after the request completes.
                                AttachmentExternalDownloadData data = (AttachmentExternalDownloadData) apiClient.getIssueLogDetail(requestId)
                                        .executeSync(Reflection.getOrCreateKotlinClass(AttachmentExternalDownloadData.class), null);
                                // On code 200 the URL is saved under the id, so a later view of
                                // the same attachment finds it in the cache. A 200 response with a
                                // null download URL throws here.
                                if (data.getCode() == 200) {
                                    IssueManager urlCache = IssueManager.INSTANCE;
                                    String savedId = ImageViewerFragment.access$getId$p(ImageViewerFragment.this);
                                    if (savedId == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    String downloadUrl = data.getDownloadUrl();
                                    if (downloadUrl == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                    urlCache.saveDownloadUrl(savedId, downloadUrl);
                                    url = data.getDownloadUrl();
                                    if (url == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }
                                } else if (Intrinsics.areEqual((Object) data.getErrorCode(),
                                        (Object) ReturnResult.ReturnError.NETWORK_NOT_AVAILABLE.getErrorCode())) {
                                    url = ImageViewerFragment.access$getThumbNail$p(ImageViewerFragment.this);
                                }
                            }
                            return url;
                        }
                    }

                    // Loads the resolved URL into the image view
                    final class ImageDisplayer extends Lambda implements Function1 {
                        ImageDisplayer() {
                            super(1);
                        }

                        @Override
                        public Object invoke(Object result) {
                            display((String) result);
                            return Unit.INSTANCE;
                        }

                        /**
                         * Receives the loader's return value. It skips loading if the fragment has
                         * no activity when the result arrives, and a null URL is passed as an
                         * empty string along with the placeholder resource.
                         */
                        public final void display(String url) {
                            ImageLoader loader = ImageLoader.INSTANCE;
                            FragmentActivity hostActivity = ImageViewerFragment.this.getActivity();
                            if (hostActivity == null) {
                                return;
                            }
                            Intrinsics.checkExpressionValueIsNotNull(hostActivity, "activity!!");
                            loader.loadImage(hostActivity, url == null ? "" : url, (ImageView) view,
                                    R.drawable.pw_issue_ic_attachment_img_imageholder);
                        }
                    }

                    AsyncLambdaTask asyncLambdaTask = new AsyncLambdaTask(new DownloadUrlLoader(), new ImageDisplayer(), false, 4, null);
                    asyncLambdaTask.execute2();
                    // The task is started first and then registered with
                    // collectFinalCancelRequests.
                    collectFinalCancelRequests(asyncLambdaTask);
                } else {
                    ImageLoader imageLoader = ImageLoader.INSTANCE;
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
                    String str2 = this.thumbNail;
                    // A null thumbnail is passed as an empty string, with the same placeholder
                    // resource.
                    imageLoader.loadImage(activity, str2 == null ? "" : str2, (ImageView) view, R.drawable.pw_issue_ic_attachment_img_imageholder);
                }
            } else {
                // With no id there is nothing to fetch, so zoom is turned off and only the static
                // placeholder is shown.
                PhotoView photoView = (PhotoView) view;
                photoView.setZoomable(false);
                photoView.setImageResource(R.drawable.pw_issue_ic_attachment_img_imageholder);
            }
            ((PhotoView) view).setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public final void onPhotoTap(ImageView imageView, float x, float y) {
                    Activity activity = ImageViewerFragment.this.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Arguments may be absent, which leaves both fields null; onViewCreated treats that as the
        // placeholder case.
        this.id = arguments != null ? arguments.getString("id") : null;
        Bundle thumbArguments = getArguments();
        this.thumbNail = thumbArguments != null ? thumbArguments.getString("thumbNail") : null;
    }

    @Override
    public void clearParams() {
        // Clears the view cache if one was created; onDestroyView calls this.
        HashMap hashMap = this.findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
