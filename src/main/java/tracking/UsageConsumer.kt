/*
 * A memberless interface, usable only as a type.
 */
package tracking

interface UsageConsumer
