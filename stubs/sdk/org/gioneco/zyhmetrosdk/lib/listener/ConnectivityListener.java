// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its ConnectivityListener: the answer of one SDK call.
package org.gioneco.zyhmetrosdk.lib.listener;

public interface ConnectivityListener<T> {
    void onCompleted();

    void onFailure(int code, String msg);

    void onSuccess(T info);
}
