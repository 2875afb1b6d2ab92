/*
 * Runs a no-argument lambda on an AsyncTask worker thread and hands its result to an optional
 * callback on the main thread. execute2 starts the task with no parameters and returns it for
 * chaining. Cancelling, whether directly or through the StateCallback methods, makes
 * doInBackground skip the lambda and keeps the callback from firing.
 */
package prof.wang.util;

import android.os.AsyncTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import prof.wang.e.o.request.StateCallback;

/**
 * 异步任务
 */
public class AsyncLambdaTask<T> extends AsyncTask<Unit, Integer, T> implements
		StateCallback {

	private final Function0<T>              background;
	private final Function1<T, Unit> onResult;
	private final boolean                   highPriority;

	public AsyncLambdaTask(Function0<? extends T> background, Function1<? super T, Unit> onResult, boolean highPriority) {
		this.background = (Function0<T>) background;
		this.onResult = (Function1<T, Unit>) onResult;
		this.highPriority = highPriority;
	}

	public AsyncLambdaTask(Function0<? extends T> background) {
		this(background, null, false);
	}

	public AsyncLambdaTask(Function0<? extends T> background, Function1<? super T, Unit> onResult) {
		this(background, onResult, false);
	}

	// Default arguments: bit 2 leaves onResult null, bit 4 leaves highPriority false
	public AsyncLambdaTask(Function0 background, Function1 onResult, boolean highPriority, int defaultMask,
	                       DefaultConstructorMarker marker) {
		this(background, (defaultMask & 2) != 0 ? null : onResult, (defaultMask & 4) != 0 ? false : highPriority);
	}

	@Override
	protected T doInBackground(Unit... params) {
		// Priority 10 equals Thread.MAX_PRIORITY.
		if (highPriority) {
			Thread thread = Thread.currentThread();
			thread.setPriority(10);
		}

		if (! isCancelled()) {
			return background.invoke();
		}
		return null;
	}

	@Override
	public void onStart() {
		// cancel(false) marks the task cancelled without interrupting a lambda that is already
		// running, and its result is then never passed to onResult.
		cancel(false);
	}

	@Override
	public void onFinished(boolean canceled) {
		// Interrupts the worker only when canceled is true; either way, the task is marked
		// cancelled.
		cancel(canceled);
	}

	public final AsyncLambdaTask<T> execute2() {
		super.execute();
		return this;
	}

	//切回UI线程
	@Override
	protected void onPostExecute(T result) {
		super.onPostExecute(result);
		if (! isCancelled() && onResult != null) onResult.invoke(result);
	}
}
