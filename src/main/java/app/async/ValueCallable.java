package app.async;

import java.util.concurrent.Callable;

import x.n.b.a;

/**
 * Callable that returns the value produced by the wrapped function.
 */
public final class ValueCallable implements Callable<Object> {
	public final a source;

	public ValueCallable(a source) {
		this.source = source;
	}

	/**
	 * Unchecked exceptions thrown by source.a() reach the caller of call() unchanged.
	 */
	@Override
	public Object call() {
		return source.a();
	}
}
