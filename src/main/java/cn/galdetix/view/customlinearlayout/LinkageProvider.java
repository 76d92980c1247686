/*
 * Supplies Option lists on demand by handing them to the receiver's send.
 */
package cn.galdetix.view.customlinearlayout;

import java.util.List;

public interface LinkageProvider {

    void provideOptions(LinkageReceiver<Option> receiver);

    interface LinkageReceiver<T>{
        void send(List<T> options);
    }
}
