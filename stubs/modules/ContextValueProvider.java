// Stand-in for transport's context-derived factories: kind 0 the package name, kind 1 the event database's SchemaManager.
package modules;

import android.content.Context;

import eventstore.SchemaManager;
import inject.InstanceFactory;
import inject.InstanceProvider;

public final class ContextValueProvider implements InstanceProvider {
    public final InstanceFactory context;
    public final int kind;

    public ContextValueProvider(InstanceFactory context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object get() {
        Context ctx = (Context) context.get();
        if (kind == 1) {
            return new SchemaManager(ctx, "com.google.android.datatransport.events", SchemaManager.SCHEMA_VERSION);
        }
        return ctx.getPackageName();
    }
}
