package cn.galdetix.abase.common;

/**
 * Marker of a request's businessParams (serialised by Gson under "businessParams").
 */
public interface BaseBusinessParamsBean {
}
