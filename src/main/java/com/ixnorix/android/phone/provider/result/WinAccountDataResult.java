/*
 * Holds a list of the Account type nested in WinAccountRequest; the list starts empty, so
 * getAccounts gives an empty list rather than null before setAccounts.
 */
package com.ixnorix.android.phone.provider.result;

import com.ixnorix.android.request.WinAccountRequest.Account;

import java.util.ArrayList;
import java.util.List;

public class WinAccountDataResult extends DataResult {
    private static final long serialVersionUID = 1L;
    private List<Account> accounts = new ArrayList<Account>();

    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

}
