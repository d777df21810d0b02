package app.async;

import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function0;

/**
 * Callable that returns the value produced by the wrapped function.
 */
public final class ValueCallable implements Callable<Object> {
	public final Function0 source;

	public ValueCallable(Function0 source) {
		this.source = source;
	}

	/**
	 * Unchecked exceptions thrown by source.invoke() reach the caller of call() unchanged.
	 */
	@Override
	public Object call() {
		return source.invoke();
	}
}
