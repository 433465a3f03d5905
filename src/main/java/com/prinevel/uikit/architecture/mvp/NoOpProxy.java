/*
 * Builds dynamic proxies whose every method does nothing and returns DefaultValues.of for its
 * return type. One shared handler serves all proxies.
 */
package com.prinevel.uikit.architecture.mvp;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class NoOpProxy {

    private static final InvocationHandler NO_OP_HANDLER = new NoOpHandler();

    /**
     * clazz must be an interface, since Proxy can only implement interfaces; the proxy is defined
     * in clazz's own class loader.
     */
    public static <T> T createProxy(Class<T> clazz) {
        return (T) Proxy.newProxyInstance(
                clazz.getClassLoader(),
                new Class<?>[]{clazz},
                NO_OP_HANDLER);
    }

    private static class NoOpHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            return DefaultValues.of(method.getReturnType());
        }

    }

}
