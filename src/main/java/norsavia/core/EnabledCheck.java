package norsavia.core;

public interface EnabledCheck {
    boolean isEnabled();
}
