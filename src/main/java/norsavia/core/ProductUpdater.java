package norsavia.core;

/**
 * A product part that applies or restores the update of its components; apply and restore give 0 on
 * success.
 */
public interface ProductUpdater
{
	String[] getComponentIds();

	int apply();

	int restore();
}
