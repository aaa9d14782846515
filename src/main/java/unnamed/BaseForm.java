package unnamed;

/**
 * Base of the items that are edited in a form of their own.
 */
public abstract class BaseForm extends Item {
}
