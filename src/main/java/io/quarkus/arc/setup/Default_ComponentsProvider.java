package io.quarkus.arc.setup;

import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;

import org.kie.kogito.index.vertx.ReactiveGraphqlRouterProducer;

/**
 * The program's beans, the few that its jobs look up in the bean container.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        ReactiveGraphqlRouterProducer producer = new ReactiveGraphqlRouterProducer();
        List<InjectableBean<?>> beans = List.of(
                bean(CurrentVertxRequest.class, CurrentVertxRequest::new),
                bean(ReactiveGraphqlRouterProducer.class, () -> producer));
        return new Components(beans, Collections.emptyList(), Collections.emptyList(), Collections.emptyMap());
    }

    private static <T> InjectableBean<T> bean(Class<T> type, Supplier<T> instances) {
        return new InjectableBean<T>() {

            @Override
            public String getIdentifier() {
                return type.getName();
            }

            @Override
            public Set<Type> getTypes() {
                return Set.of(type, Object.class);
            }

            @Override
            public Class<?> getBeanClass() {
                return type;
            }

            @Override
            public T create(CreationalContext<T> creationalContext) {
                return instances.get();
            }

            @Override
            public T get(CreationalContext<T> creationalContext) {
                return create(creationalContext);
            }
        };
    }

}
