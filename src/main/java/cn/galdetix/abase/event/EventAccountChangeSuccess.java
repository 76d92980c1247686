/*
 * Declares an empty class; it carries no data beyond its type.
 */
package cn.galdetix.abase.event;

public class EventAccountChangeSuccess {
}
