package cb.databaselib;

import android.content.Context;

import cb.databaselib.misc.IModel;
import cb.databaselib.update.IOnDatabaseUpdatePolicy;
import cb.databaselib.update.OnDatabaseUpdatePolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a database: its file name and version, the model classes that get tables, the
 * serializers of the app's own value types, and what to do when the version changes (nothing,
 * unless a policy is set).
 */
public class DatabaseBuilder {
    private final Context context;
    private final String name;
    private final int version;
    private final List<Class<? extends IModel>> modelClasses = new ArrayList<>();
    private final Serializers serializers = new Serializers();
    private IOnDatabaseUpdatePolicy updatePolicy = OnDatabaseUpdatePolicy.emptyPolicy();

    public DatabaseBuilder(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public DatabaseBuilder addTable(Class<? extends IModel> modelClass) {
        modelClasses.add(modelClass);
        return this;
    }

    public <T> DatabaseBuilder setTypeSerializer(Class<T> type, TypeSerializer<T> serializer) {
        serializers.setTypeSerializer(type, serializer);
        return this;
    }

    public DatabaseBuilder setOnDatabaseUpdatePolicy(IOnDatabaseUpdatePolicy updatePolicy) {
        this.updatePolicy = updatePolicy;
        return this;
    }

    public Database build() {
        return new Database(new DatabaseCore(context, name, version, modelClasses, serializers, updatePolicy));
    }
}
