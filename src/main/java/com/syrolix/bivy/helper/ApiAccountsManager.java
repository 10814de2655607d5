/*
 * Keeps a shared static list of API accounts, persists it to api_data.txt in the app's files
 * directory and refreshes it from BivyGateApi. The saved copy is loaded first, and server answers
 * for a fetch or a permission update are merged over it and saved again. All merging goes through
 * addAccountOrUpdate, which keeps one entry per account id. Server calls are asynchronous and
 * their failures are ignored, so the last saved data stays in use.
 */
package com.syrolix.bivy.helper;

import androidx.annotation.Nullable;

import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.model.ApiAccountData;
import com.syrolix.bivy.api.model.ApiAccountResponse;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.app.BivyApplication;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ApiAccountsManager {

    /**
     * Shared account list, one entry per id when filled through addAccountOrUpdate; null until
     * init runs or the first account is added.
     */
    public static List<ApiAccountData> sApiAccounts;

    /**
     * Order matters: the list is reset, the saved copy is loaded, and only then is the server
     * asked. Its answer arrives later, is merged over the loaded accounts and is saved.
     */
    public static void init() {
        sApiAccounts = new ArrayList<>();

        load();

        String bivystickId = AppSettings.getString(BivyApplication.getBivyApplicationContext(), "BIVYSTICK_ID", null);

        final ApiCallback<ApiAccountResponse> apiAccountResponseApiCallback = new ApiCallback<ApiAccountResponse>() {

            @Override
            public void onSuccess(ApiAccountResponse apiAccountResponse) {
                if (apiAccountResponse.getSuccess()) {
                    List<ApiAccountData> data = apiAccountResponse.getResult().getApiAccessList();
                    for (ApiAccountData apiAccountData : data) {
                        ApiAccountsManager.addAccountOrUpdate(apiAccountData);
                    }
                    ApiAccountsManager.save();
                }
            }

            // A failed fetch leaves the loaded copy in place.
            @Override
            public void onFailure(@Nullable Throwable throwable) {

            }
        };

        BivyGateApi.INSTANCE.getApiAccounts(BivyApplication.getBivyApplicationContext(),
                bivystickId,
                apiAccountResponseApiCallback);
    }

    /**
     * Reads the layout written by save: an int count, then for each account a long id, a
     * length-prefixed UTF-8 company name, a length-prefixed UTF-8 sender id and two booleans.
     * Records are merged through addAccountOrUpdate, so a repeated id keeps the last one read.
     */
    public static void load() {

        File file = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), "api_data.txt");
        DataInputStream dis;
        try (FileInputStream fis = new FileInputStream(file)) {
            dis = new DataInputStream(fis);

            int size = dis.readInt();

            for (int i = 0; i < size; ++i) {
                long accountId = dis.readLong();

                int companyNameLength = dis.readInt();
                byte[] companyByteName = new byte[companyNameLength];
                dis.read(companyByteName);
                String companyName = new String(companyByteName, StandardCharsets.UTF_8);

                int senderIdLength = dis.readInt();
                byte[] senderIdName = new byte[senderIdLength];
                dis.read(senderIdName);
                String senderId = new String(senderIdName, StandardCharsets.UTF_8);

                boolean acceptMessages = dis.readBoolean();
                boolean allowLocation = dis.readBoolean();

                addAccountOrUpdate(new ApiAccountData(accountId,
                        companyName,
                        senderId,
                        acceptMessages,
                        allowLocation));
            }
        } catch (IOException e) {
            // A missing file, as on first run, or a file cut short ends the read; accounts read
            // before the error are kept.
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the whole file from sApiAccounts in the layout load expects, so the field order
     * here and in load must match.
     */
    public static void save() {
        FileOutputStream fos;
        DataOutputStream dos;
        try {
            File file = new File(BivyApplication.getBivyApplicationContext().getFilesDir(), "api_data.txt");

            if (!file.exists()) {
                file.createNewFile();
            }

            fos = new FileOutputStream(file);
            dos = new DataOutputStream(fos);

            dos.writeInt(sApiAccounts.size());
            for (ApiAccountData apiAccountData : sApiAccounts) {
                dos.writeLong(apiAccountData.getId());

                final String companyName = apiAccountData.getCompanyName();

                // The UTF-8 byte count is written, so it equals the byte count that load reads back.
                final byte[] companyNameBytes = companyName.getBytes(StandardCharsets.UTF_8);
                dos.writeInt(companyNameBytes.length);
                dos.write(companyNameBytes);

                final String senderId = apiAccountData.getSenderId();
                final byte[] senderIdBytes = senderId.getBytes(StandardCharsets.UTF_8);
                dos.writeInt(senderIdBytes.length);
                dos.write(senderIdBytes);

                dos.writeBoolean(apiAccountData.getAcceptMessages());
                dos.writeBoolean(apiAccountData.getAllowLocation());
            }
            dos.flush();
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends new permission flags for one account. The account list the server returns is merged
     * into memory and saved the same way init does it.
     */
    public static void updateApiAccountPermissions(final Long accountId,
                                                   final Boolean acceptMessages,
                                                   final Boolean allowLocation) {
        String bivystickId = AppSettings.getString(BivyApplication.getBivyApplicationContext(), "BIVYSTICK_ID", null);

        final ApiCallback<ApiAccountResponse> apiAccountResponseApiCallback = new ApiCallback<ApiAccountResponse>() {

            @Override
            public void onSuccess(ApiAccountResponse apiAccountResponse) {
                if (apiAccountResponse.getSuccess()) {
                    List<ApiAccountData> data = apiAccountResponse.getResult().getApiAccessList();
                    for (ApiAccountData apiAccountData : data) {
                        ApiAccountsManager.addAccountOrUpdate(apiAccountData);
                    }
                    ApiAccountsManager.save();
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {

            }
        };

        BivyGateApi.INSTANCE.updateApiAccount(BivyApplication.getBivyApplicationContext(),
                bivystickId,
                accountId,
                acceptMessages,
                allowLocation,
                apiAccountResponseApiCallback);
    }

    /**
     * Linear search by id; returns null when the list is unset or no account matches.
     */
    public static ApiAccountData getApiAccountById(Long id) {
        if (sApiAccounts != null) {
            for (ApiAccountData account : sApiAccounts) {
                if (account.getId() == id) {
                    return account;
                }
            }
        }

        return null;
    }

    /**
     * Replaces an account with the same id in place and keeps its position; otherwise appends.
     * Creates the list if init has not run.
     */
    public static void addAccountOrUpdate(ApiAccountData account) {
        if (sApiAccounts != null) {
            for (int i = 0; i < sApiAccounts.size(); ++i) {
                ApiAccountData accountFromList = sApiAccounts.get(i);
                if (accountFromList.getId() == account.getId()) {
                    sApiAccounts.set(i, account);
                    return;
                }
            }
            sApiAccounts.add(account);
        } else {
            sApiAccounts = new ArrayList<>();
            sApiAccounts.add(account);
        }
    }
}
