/*
 * Configures the shared settings step by step and then starts a request. The chainable setters for
 * debug and host write straight into the shared config. Custom params, environment and callbacks
 * are kept on this object until request() runs. register stores the custom params, records a
 * DeviceInfoProvider as the device info and returns a result bound to the client's context.
 */
package com.homework.abtest;

import com.homework.abtest.api.CustomParams;
import com.homework.abtest.params.DeviceParams;
import com.homework.abtest.api.ActionCallback;
import com.homework.abtest.api.RequestCallback;

public final class AbTestRegister {
    public static final RegisterFactory factory = new RegisterFactory();

    private final AbTestClient abtest;

    private AbTestRegister(AbTestClient client) {
        this.abtest = client;
    }

    /**
     * Calling it again replaces the custom params and device info in the shared config. A null
     * argument is stored as is.
     */
    public final AbTestResult register(CustomParams customParams) {
        AbTestConfig.instance.setCustomParams(customParams);
        AbLogger.instance.logError("AbTestRegister register customParams: " + customParams);
        registerInternalParams(new DeviceInfoProvider());
        return new AbTestResult(this.abtest.getContext());
    }

    private final void registerInternalParams(DeviceParams deviceParams) {
        AbTestConfig.instance.setDeviceInfo(deviceParams);
        AbLogger.instance.logError("AbTestRegister register internalParams: " + deviceParams);
    }

    public static final class RegisterFactory {
        private RegisterFactory() {
        }

        public final AbTestRegister create(AbTestClient client) {
            return new AbTestRegister(client);
        }
    }

    public final AbTestRegister setDebug(boolean enabled) {
        AbTestConfig.instance.setDebug(enabled);
        AbLogger.instance.logError("AbTestRegister register debug: " + enabled);
        return this;
    }

    public final AbTestRegister setHost(String url) {
        AbTestConfig.instance.setHost(url);
        AbLogger.instance.logError("AbTestRegister register host: " + url);
        return this;
    }

    /**
     * Stays ONLINE unless setEnvironment is called before request().
     */
    private Environment environment = Environment.ONLINE;
    private CustomParams pendingParams;
    private ActionCallback actionCallback;
    private RequestCallback requestCallback;

    public final AbTestRegister setEnvironment(Environment environment) {
        this.environment = environment;
        AbLogger.instance.logError("AbTestRegister register environment: " + environment);
        return this;
    }

    /**
     * Unlike register, this only keeps the params on this object. They reach the shared config
     * when request() calls register.
     */
    public final AbTestRegister setCustomParams(CustomParams customParams) {
        this.pendingParams = customParams;
        return this;
    }

    public final AbTestRegister setActionCallback(ActionCallback callback) {
        this.actionCallback = callback;
        return this;
    }

    public final AbTestRegister setRequestCallback(RequestCallback callback) {
        this.requestCallback = callback;
        return this;
    }

    /**
     * Registers the custom params set before and fetches the experiments; the callbacks set
     * before hear the outcome.
     */
    public final void request() {
        // If setCustomParams was never called, pendingParams is null and register stores null as
        // the custom params. Unset callbacks are passed on as null too.
        register(pendingParams).setEnvironment(environment).fetch(requestCallback, actionCallback);
    }
}
