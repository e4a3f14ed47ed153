package com.qx.wz.device.bean;

import com.qx.wz.magic.receiver.bean.Link;

/**
 * 审计结果 of a find-CM request: the audited account id and name.
 */
public class QxAudit extends Status {
    private String id;
    private String name;

    public QxAudit() {
    }

    public QxAudit(Link.NetWork.FindCM.Audit audit) {
        if (audit == null) {
            return;
        }
        this.id = audit.getId();
        this.name = audit.getName();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "QxAudit{" + "id=" + id + ", " + "name=" + name + '}';
    }
}
