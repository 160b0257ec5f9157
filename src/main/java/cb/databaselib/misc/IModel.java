package cb.databaselib.misc;

/**
 * Each model should implement this to be able to use it in insert, update and delete.
 */
public interface IModel {
}
