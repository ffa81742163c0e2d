/*
 * Stand-in for Play Games' AnnotatedData: a loaded value. The stand-in has no cache, so the value
 * is always fresh.
 */
package com.google.android.gms.games;

public class AnnotatedData<T> {
	private final T value;

	public AnnotatedData (T value) { this.value = value; }

	public T get () { return value; }
}
