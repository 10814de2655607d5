/*
 * Lazily creates a single shared repository on the first getInstance call; constructing it, or
 * calling init directly at any time, replaces the static id tree with a newly constructed IdTree.
 */
package com.syrolix.bivy.groups.data;

import com.syrolix.bivy.database.IdTree;

public class GroupRepository {

    private static GroupRepository sGroupRepository;
    private static IdTree groupIdTree;


    private GroupRepository() {

    init();
   }

    public static GroupRepository getInstance() {
        if(sGroupRepository == null)
            sGroupRepository = new GroupRepository();

        return sGroupRepository;
    }

    public static void init(){
        groupIdTree = new IdTree();
    }

}
