/*
 * Declares an empty holder type with no fields or behavior.
 */
package com.eltetec.offerwall.ui.ticket;

class TicketEmptyHolder {
}
