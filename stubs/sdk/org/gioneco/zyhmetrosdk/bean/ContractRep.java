// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its ContractRep: the list of offered contracts.
package org.gioneco.zyhmetrosdk.bean;

import java.util.ArrayList;

public class ContractRep {
    private ArrayList<Contract> contractList = new ArrayList<>();

    public ArrayList<Contract> getContractList() { return contractList; }
}
