/*
 * Checks what App.onCreate sets up when Robolectric creates it from the manifest: the Koin
 * container and the analytics events of a first open. One test resolves every registered
 * definition and counts singletons and factories. The other builds a second App on the same base
 * context and compares event counts read from the logged analytics hits. Koin is stopped after
 * each test and before the second start, since each onCreate starts it.
 */
package com.example.savefromNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.Koin;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.instance.InstanceFactory;
import org.koin.core.parameter.ParametersHolderKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashSet;
import java.util.Set;

/** App.onCreate as Robolectric runs it from the manifest: Koin, the module, the first-open event. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void tearDown() {
        DefaultContextExtKt.stopKoin();
    }

    @Test
    public void koinStartsAndEveryDefinitionResolves() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Koin koin = GlobalContext.INSTANCE.get();
        // Sets, so a definition reachable in the registry under more than one key counts once.
        Set<BeanDefinition<?>> singles = new HashSet<>();
        Set<BeanDefinition<?>> factories = new HashSet<>();
        Bundle bundle = new Bundle();
        for (InstanceFactory<?> factory : koin.getInstanceRegistry().getInstances().values()) {
            BeanDefinition<?> def = factory.getBeanDefinition();
            (def.getKind() == Kind.Singleton ? singles : factories).add(def);
            // Every definition gets the same parameters, one empty Bundle, so definitions that
            // take a Bundle can be built. The result must be an instance of the definition's
            // primary type.
            Object instance = koin.get(def.getPrimaryType(), null, () -> ParametersHolderKt.parametersOf(bundle));
            assertTrue(def.getPrimaryType() + " gave " + instance, kotlin.jvm.JvmClassMappingKt.getJavaClass(def.getPrimaryType()).isInstance(instance));
        }
        // the module's 8 singletons and 6 factories, plus the Context (and Application) that androidContext binds
        assertEquals(9, singles.size());
        assertEquals(6, factories.size());
        assertNotNull(koin.get(kotlin.jvm.JvmClassMappingKt.getKotlinClass(Application.class), null, null));
    }

    @Test
    public void firstOpenFiresOnceAcrossTwoStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, hits("first_open"));
        assertEquals(1, hits("session_start"));
        assertTrue(((App) app).firstTimeInStorage);

        // A second start of the program on the same preferences
        DefaultContextExtKt.stopKoin();
        // A second App attached by reflection to the first one's base context shares its
        // preferences, as a later start on the same device would.
        App second = new App();
        ReflectionHelpers.callInstanceMethod(Application.class, second, "attach",
                ClassParameter.from(Context.class, app.getBaseContext()));
        // session_start counts every start, while first_open stays at the first one and
        // firstTimeInStorage turns false.
        second.onCreate();
        assertEquals(2, hits("session_start"));
        assertEquals(1, hits("first_open"));
        assertFalse(second.firstTimeInStorage);
    }

    /** GA hits logged by the GoogleAnalyticsTracker stand-in with this event action. */
    static int hits(String action) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            // The trailing comma keeps "&ea=first_open," from matching a longer action that begins
            // with the same text. "&ec=app" limits the count to the app category.
            if (item.msg.contains("&ea=" + action + ",") && item.msg.contains("&ec=app")) n++;
        }
        return n;
    }
}
