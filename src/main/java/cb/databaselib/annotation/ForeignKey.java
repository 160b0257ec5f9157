package cb.databaselib.annotation;

import cb.databaselib.misc.IModel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The column refers to a column of another model's table (a REFERENCES clause).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ForeignKey {
    String column();

    Class<? extends IModel> modelClass();
}
