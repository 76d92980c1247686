package cn.galdetix.amain.yicommunity.event;

/**
 * 未读消息有变化（消息被删除或阅读），订阅者重新加载。
 */
public class EventUnread {
}
