package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import app.util.common.CommonUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import s.b.b.f.c_2;

/**
 * Module-building function that registers the held Context as a singleton; variant 0 also binds
 * the same instance as Application.
 */
public final class ContextModule extends Lambda implements Function1 {
    public final Object androidContext;
    public final int variant;

    public ContextModule(int i, Object obj) {
        super(1);
        this.variant = i;
        this.androidContext = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                // The argument is the module being populated; a wrong type throws
                // ClassCastException here.
                s.b.b.i.a module = (s.b.b.i.a) obj;
                Intrinsics.checkNotNullParameter(module, "$this$module");
                s.b.a.a.a.a definition = new s.b.a.a.a.a((Context) this.androidContext);
                s.b.b.l.b scopeCompanion = s.b.b.l.b.a;
                s.b.b.k.b scopeQualifier = s.b.b.l.b.b;
                n.l.f emptyTypes = n.l.f.o;
                s.b.b.f.a beanDefinition = new s.b.b.f.a<>(scopeQualifier, Reflection.getOrCreateKotlinClass(Context.class), null, definition, c_2.Singleton, emptyTypes);
                // The key is built from the primary type and scope qualifier with no named
                // qualifier.
                String key = CommonUtils.indexKey(beanDefinition.b_3, null, scopeQualifier);
                s.b.b.g.c_2 factory = new s.b.b.g.d<>(beanDefinition);
                // The false flag registers without override, so the first registration for this
                // key must not already exist.
                module.a(key, factory, false);
                // Factories in a module with this flag set are collected for eager creation at
                // start.
                if (module.a_4) {
                    ((HashSet) module.b).add(factory);
                }
                // Also bind the same instance as Application.
                KClass applicationClass = Reflection.getOrCreateKotlinClass(Application.class);
                Intrinsics.checkNotNullParameter(applicationClass, "clazz");
                s.b.b.f.a boundDefinition = factory.a_4;
                Collection secondaryTypes = boundDefinition.f;
                // The secondary types are copied into a new list and the new type appended,
                // instead of mutating the existing collection, which starts as an empty shared
                // instance.
                ArrayList list = new ArrayList<>(secondaryTypes.size() + 1);
                list.addAll(secondaryTypes);
                list.add(applicationClass);
                boundDefinition.f = list;
                s.b.b.f.a factoryDefinition = factory.a_4;
                // Registered with override allowed, keyed by Application and the factory's own
                // qualifier and scope, so both keys resolve to one factory.
                module.a(CommonUtils.indexKey(applicationClass, factoryDefinition.c, factoryDefinition.a_4), factory, true);
                return Unit.INSTANCE;
            }
            case 1: {
                s.b.b.i.a module = (s.b.b.i.a) obj;
                Intrinsics.checkNotNullParameter(module, "$this$module");
                s.b.a.a.a.b definition = new s.b.a.a.a.b((Context) this.androidContext);
                s.b.b.l.b scopeCompanion = s.b.b.l.b.a;
                s.b.b.k.b scopeQualifier = s.b.b.l.b.b;
                n.l.f emptyTypes = n.l.f.o;
                s.b.b.f.a beanDefinition = new s.b.b.f.a<>(scopeQualifier, Reflection.getOrCreateKotlinClass(Context.class), null, definition, c_2.Singleton, emptyTypes);
                String key = CommonUtils.indexKey(beanDefinition.b_3, null, scopeQualifier);
                s.b.b.g.d factory = new s.b.b.g.d<>(beanDefinition);
                module.a(key, factory, false);
                if (module.a_4) {
                    module.b.add(factory);
                }
                return Unit.INSTANCE;
            }
            default:
                // Any other variant throws NullPointerException.
                throw null;
        }
    }
}
