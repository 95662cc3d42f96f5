/*
 * Stand-in for AndroidEventBus (not served by any registry): a working bus. register() keeps an
 * object; post(event, tag) calls, on the main thread, each registered @Subscriber method whose tag
 * equals the tag and whose one parameter takes the event (primitives match their boxes).
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
	static final String DEFAULT_TAG = "default_tag";
	private static final EventBus DEFAULT = new EventBus();

	private final List<Object> mSubscribers = new ArrayList<Object>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public synchronized void register(Object subscriber) {
		if (!mSubscribers.contains(subscriber)) {
			mSubscribers.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber) {
		mSubscribers.remove(subscriber);
	}

	public void post(final Object event, final String tag) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(event, tag);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(event, tag);
				}
			});
		}
	}

	private void deliver(Object event, String tag) {
		List<Object> subscribers;
		synchronized (this) {
			subscribers = new ArrayList<Object>(mSubscribers);
		}
		for (Object subscriber : subscribers) {
			for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					Subscriber annotation = method.getAnnotation(Subscriber.class);
					if (annotation != null && annotation.tag().equals(tag) && method.getParameterTypes().length == 1
							&& accepts(method.getParameterTypes()[0], event)) {
						try {
							method.setAccessible(true);
							method.invoke(subscriber, event);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
					}
				}
			}
		}
	}

	private static boolean accepts(Class<?> type, Object event) {
		if (event == null) {
			return !type.isPrimitive();
		}
		return (type.isPrimitive() ? MethodType.methodType(type).wrap().returnType() : type).isInstance(event);
	}
}
