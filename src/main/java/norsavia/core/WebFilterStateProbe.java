/*
 * EnabledCheck handed to browser observers that reads the controller's enabled flag fresh on every
 * call.
 */
package norsavia.core;

final class WebFilterStateProbe implements EnabledCheck {
    private WebFilterController webFilter;

    WebFilterStateProbe(final WebFilterController webFilter) {
        this.webFilter = webFilter;
    }

    @Override
    public final boolean isEnabled() {
        return this.webFilter.enabled;
    }
}
