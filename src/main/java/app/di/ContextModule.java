/*
 * Registers a supplied Android context as a singleton in a Koin module, in one of two variants
 * picked by an int at construction. Both variants build a root-scope singleton definition whose
 * factory returns the stored object. The definition is saved under the Context key and queued for
 * eager creation when the module is flagged to create at start. Variant 0 also records Application
 * as a secondary type and saves the same factory under the Application key, so both lookups
 * resolve to one instance.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.BeanDefinitionKt;
import org.koin.core.definition.Kind;
import org.koin.core.instance.InstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.scope.Scope;

public final class ContextModule extends Lambda implements Function1 {
    /**
     * Returned by the definition lambda on resolution. The cast to Context happens there, so a
     * value of another type fails only when the bean is first created.
     */
    public final Object androidContext;
    /**
     * Selects the registration in invoke. Only 0 and 1 are handled; any other value throws a
     * NullPointerException.
     */
    public final int variant;

    public ContextModule(int variant, Object androidContext) {
        super(1);
        this.variant = variant;
        this.androidContext = androidContext;
    }

    @Override
    public final Object invoke(Object moduleArgument) {
        switch (this.variant) {
            case 0: {
                Module module = (Module) moduleArgument;
                Intrinsics.checkNotNullParameter(module, "$this$module");
                // Ignores the scope and parameters and always hands back the stored context.
                Function2<Scope, ParametersHolder, Context> definition = (scope, params) -> (Context) this.androidContext;
                ScopeRegistry.Companion scopeCompanion = ScopeRegistry.Companion;
                // The root scope qualifier makes the bean global rather than tied to a child
                // scope; the same qualifier goes into the index key.
                StringQualifier scopeQualifier = scopeCompanion.getRootScopeQualifier();
                List<KClass<?>> emptyTypes = CollectionsKt.emptyList();
                // The null qualifier leaves the bean unnamed, and the empty list starts it with no
                // secondary types.
                BeanDefinition<Context> beanDefinition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(Context.class), null, definition, Kind.Singleton, emptyTypes);
                String key = BeanDefinitionKt.indexKey(beanDefinition.getPrimaryType(), null, scopeQualifier);
                InstanceFactory<Context> factory = new SingleInstanceFactory<>(beanDefinition);
                // The false flag does not allow overriding an existing mapping for this key. The
                // later Application mapping passes true instead.
                module.saveMapping(key, factory, false);
                // Only a module flagged to create at start gets the factory in its eager list, so
                // the singleton is built at startup rather than on first lookup.
                if (module.getCreatedAtStart()) {
                    module.getEagerInstances().add((SingleInstanceFactory<?>) factory);
                }
                // Also bind the same instance as Application.
                KClass applicationClass = Reflection.getOrCreateKotlinClass(Application.class);
                Intrinsics.checkNotNullParameter(applicationClass, "clazz");
                BeanDefinition<Context> boundDefinition = factory.getBeanDefinition();
                Collection<KClass<?>> secondaryTypes = boundDefinition.getSecondaryTypes();
                // Copies the current secondary types into a list one slot larger and appends
                // Application, so the definition itself records the extra type.
                ArrayList<KClass<?>> list = new ArrayList<>(secondaryTypes.size() + 1);
                list.addAll(secondaryTypes);
                list.add(applicationClass);
                boundDefinition.setSecondaryTypes(list);
                BeanDefinition<Context> factoryDefinition = factory.getBeanDefinition();
                // The key uses the definition's own qualifier and scope qualifier, here null and
                // root, matching how the Context key was built. Passing true lets it replace an
                // existing Application mapping.
                module.saveMapping(BeanDefinitionKt.indexKey(applicationClass, factoryDefinition.getQualifier(), factoryDefinition.getScopeQualifier()), factory, true);
                return Unit.INSTANCE;
            }
            case 1: {
                Module module = (Module) moduleArgument;
                Intrinsics.checkNotNullParameter(module, "$this$module");
                Function2<Scope, ParametersHolder, Context> definition = (scope, params) -> (Context) this.androidContext;
                ScopeRegistry.Companion scopeCompanion = ScopeRegistry.Companion;
                StringQualifier scopeQualifier = scopeCompanion.getRootScopeQualifier();
                List<KClass<?>> emptyTypes = CollectionsKt.emptyList();
                BeanDefinition<Context> beanDefinition = new BeanDefinition<>(scopeQualifier, Reflection.getOrCreateKotlinClass(Context.class), null, definition, Kind.Singleton, emptyTypes);
                String key = BeanDefinitionKt.indexKey(beanDefinition.getPrimaryType(), null, scopeQualifier);
                // Same registration as the first part of variant 0, but with no Application
                // binding, so only Context lookups resolve to this instance.
                SingleInstanceFactory<Context> factory = new SingleInstanceFactory<>(beanDefinition);
                module.saveMapping(key, factory, false);
                if (module.getCreatedAtStart()) {
                    module.getEagerInstances().add(factory);
                }
                return Unit.INSTANCE;
            }
            default:
                // Reached only for a variant other than 0 or 1.
                throw null;
        }
    }
}
