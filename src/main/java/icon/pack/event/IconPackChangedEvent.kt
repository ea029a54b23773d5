/*
 * Event with no data; posting it is the signal.
 */
package icon.pack.event

class IconPackChangedEvent
