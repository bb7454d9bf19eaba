/*
 * Stand-in for the service's GraphQL producer, whose schema and data belong to the larger service
 * and can't be had here: a one-line schema with a single Query field and nothing behind it, served
 * by vertx-web-graphql.
 */
package org.kie.kogito.index.vertx;

import graphql.GraphQL;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.graphql.ApolloWSHandler;
import io.vertx.ext.web.handler.graphql.GraphQLHandler;

public class ReactiveGraphqlRouterProducer {

    private final GraphQL graphQL = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(
            new SchemaParser().parse("type Query { ping: String }"), RuntimeWiring.newRuntimeWiring().build())).build();
    private final ApolloWSHandler apolloWSHandler = ApolloWSHandler.create(graphQL);
    private final GraphQLHandler graphQLHandler = GraphQLHandler.create(graphQL);

    public void apolloWSHandler(RoutingContext context) {
        apolloWSHandler.handle(context);
    }

    public void graphQLHandler(RoutingContext context) {
        graphQLHandler.handle(context);
    }

}
