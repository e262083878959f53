package com.melvonor.melvonor;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * The host's part that Robolectric leaves out: the manifest's content providers (Firebase's init
 * provider) are installed before Config.onCreate, as Android does. The stand-in server's classes stay
 * outside the sandboxes, so that one server serves them all. An exception no thread catches is
 * printed, where Crashlytics' handler would otherwise end the JVM for want of a default one. Each
 * test starts a new application, so WorkManager's instance is dropped as a new process would be.
 * Retrofit is told it runs on Android, as it would be there. A test's late answers are handled
 * before the next test starts.
 */
public class MelvonorRunner extends RobolectricTestRunner {
    public MelvonorRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.println("Uncaught in " + thread.getName() + ":");
            e.printStackTrace();
        });
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.melvonor.stubs").build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        Class<?> workManager = sandbox.getRobolectricClassLoader().loadClass("androidx.work.impl.WorkManagerImpl");
        for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
            Field field = workManager.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // Retrofit hands its callbacks to the main looper only on a VM named Dalvik.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, sandbox.getRobolectricClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * Answers still on their way to the main looper are handled while the test's application lives,
     * as the next test's start would otherwise run them without one. What they do after the test's
     * checks is no part of its result.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Method idle = bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass("org.robolectric.shadows.ShadowLooper").getMethod("idleMainLooper");
            for (int i = 0; i < 5; i++) {
                Thread.sleep(50);
                idle.invoke(null);
            }
        } catch (Exception e) {
            System.err.println("After " + method.getName() + ": " + e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
