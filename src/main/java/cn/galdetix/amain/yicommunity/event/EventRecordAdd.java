/*
 * Carries an optional type string; the no-argument constructor leaves it null.
 */
package cn.galdetix.amain.yicommunity.event;

public class EventRecordAdd {
    public String type;

    public EventRecordAdd() {
    }

    public EventRecordAdd(String type) {
        this.type = type;
    }
}
