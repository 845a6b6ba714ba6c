package com.norsavia.licensing;

// The parts of a licence answer read from its JSON, tied to the ticket whose data reads them.
class LicenseDetails {
    LicenseTicket ticket;
}
