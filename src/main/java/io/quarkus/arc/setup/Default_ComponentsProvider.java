/*
 * Builds the bean container's four beans, each an anonymous InjectableBean that bean() makes from
 * a class and a supplier. getComponents creates one graphql router producer and one ObjectMapper
 * per call, and the suppliers capture both. Any bean lookup that reaches create or get runs its
 * supplier again.
 */
package io.quarkus.arc.setup;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.InjectableBean;
import io.quarkus.rest.client.reactive.jackson.runtime.serialisers.ClientJacksonMessageBodyWriter;
import io.quarkus.resteasy.reactive.jackson.runtime.serialisers.JacksonBasicMessageBodyReader;
import io.quarkus.vertx.http.runtime.CurrentVertxRequest;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import javax.enterprise.context.spi.CreationalContext;

import org.kie.kogito.index.vertx.ReactiveGraphqlRouterProducer;

/**
 * The program's beans, the few that its startup tasks and routes look up in the bean container.
 */
public class Default_ComponentsProvider implements ComponentsProvider {

    @Override
    public Components getComponents() {
        // Captured by its supplier, so every lookup of ReactiveGraphqlRouterProducer, such as the
        // route handlers make, returns this one object.
        ReactiveGraphqlRouterProducer producer = new ReactiveGraphqlRouterProducer();
        // The REST client's JSON writer and reader for Object share one mapper.
        ObjectMapper mapper = new ObjectMapper();
        List<InjectableBean<?>> beans = List.of(
                bean(CurrentVertxRequest.class, CurrentVertxRequest::new),
                bean(ReactiveGraphqlRouterProducer.class, () -> producer),
                bean(ClientJacksonMessageBodyWriter.class, () -> new ClientJacksonMessageBodyWriter(mapper)),
                bean(JacksonBasicMessageBodyReader.class, () -> new JacksonBasicMessageBodyReader(mapper)));
        // Only the bean list is filled; the other three arguments are empty.
        return new Components(beans, Collections.emptyList(), Collections.emptyList(), Collections.emptyMap());
    }

    /**
     * The bean's identifier is the class name, and its types are just the class itself and Object,
     * not its supertypes or interfaces.
     */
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
                // get delegates to create, so each call runs the supplier: a new
                // CurrentVertxRequest, writer or reader each time, but always the same producer.
                return create(creationalContext);
            }
        };
    }

}
