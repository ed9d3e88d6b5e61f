/*
 * Checks three kinds of API request before they are handled and rejects bad ones by throwing
 * ApiMessageInterceptionException with an argument error. intercept dispatches by message type to
 * an overloaded validate. Host-config requests are checked for host count, unique non-empty uuids,
 * 2 or 3 management nodes, existence as KVM hosts and a public IP, and as a side effect they are
 * split into management and storage host lists on the message. Cluster-config requests need a
 * ZStone storage package in an allowed state, and storage package uploads are refused while a
 * ZStone storage package exists. For global interception it lists only the upload message and asks
 * for the END position.
 */
package org.fenlario.zstone;

import static org.fenlario.core.Platform.argerr;
import static org.fenlario.utils.CollectionDSL.list;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Tuple;

import org.fenlario.core.db.Q;
import org.fenlario.header.apimediator.ApiMessageInterceptionException;
import org.fenlario.header.apimediator.ApiMessageInterceptor;
import org.fenlario.header.apimediator.GlobalApiMessageInterceptor;
import org.fenlario.header.message.APIMessage;
import org.fenlario.header.vo.ResourceVO_;
import org.fenlario.kvm.KVMHostVO;
import org.fenlario.softwarePackage.SoftwarePackageStatus;
import org.fenlario.softwarePackage.header.APIUploadSoftwarePackageMsg;
import org.fenlario.softwarePackage.header.SoftwarePackageVO;
import org.fenlario.softwarePackage.header.SoftwarePackageVO_;
import org.fenlario.utils.CollectionUtils;
import org.fenlario.utils.Utils;
import org.fenlario.utils.logging.CLogger;
import org.fenlario.zstone.api.APIUpdateZStoneClusterConfigMsg;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg;
import org.fenlario.zstone.api.APIUpdateZStoneHostConfigMsg.ZStoneHostAO;

public class ZStoneApiInterceptor implements ApiMessageInterceptor, GlobalApiMessageInterceptor { // APIMessage intercept
    private static final CLogger logger = Utils.getLogger(ZStoneApiInterceptor.class);

    /**
     * The same message object is returned; any other message type passes through untouched, and
     * only the host-config check changes fields on it.
     */
    @Override
    public APIMessage intercept(APIMessage msg) throws ApiMessageInterceptionException {
        if (msg instanceof APIUpdateZStoneHostConfigMsg) {
            validate((APIUpdateZStoneHostConfigMsg) msg);
        } else if (msg instanceof APIUpdateZStoneClusterConfigMsg) {
            validate((APIUpdateZStoneClusterConfigMsg) msg);
        } else if (msg instanceof APIUploadSoftwarePackageMsg) {
            validate((APIUploadSoftwarePackageMsg) msg);
        }
        return msg;
    }

    private void validate(APIUpdateZStoneHostConfigMsg msg) {
        // The null test must come first so size() below is never called on null lists.
        if (msg.getHosts() == null || msg.getHosts().isEmpty()) {
            throw new ApiMessageInterceptionException(argerr("field[hosts] must not be null or empty"));
        }
        // A single host fails here even if it is a management node, so the 2-or-3 management-node
        // rule below always sees at least two hosts.
        if (msg.getHosts().size() < 2) {
            throw new ApiMessageInterceptionException(argerr("at least 2 hosts are required for ZStone initialization"));
        }
        // Blank uuids are rejected before duplicate detection and the database lookup, so neither
        // has to handle null.
        List<ZStoneHostAO> nullUuid = msg.getHosts().stream()
                .filter(h -> h.getUuid() == null || h.getUuid().isEmpty())
                .collect(Collectors.toList());
        if (!nullUuid.isEmpty()) {
            throw new ApiMessageInterceptionException(argerr("field[uuid] in hosts must not be null or empty"));
        }

        // seen.add returns false for the second and later copies, so dups holds every repeat:
        // uuids [a, b, a, a] give dups [a, a].
        Set<String> seen = new HashSet<>();
        List<String> dups = msg.getHosts().stream()
                .map(ZStoneHostAO::getUuid)
                .filter(u -> !seen.add(u))
                .collect(Collectors.toList());
        if (!dups.isEmpty()) {
            throw new ApiMessageInterceptionException(argerr("duplicated host uuid(s) found: %s", dups));
        }

        List<ZStoneHostAO> managementNodeHosts = msg.getHosts().stream()
                .filter(ao -> ao.isManagementNode())
                .collect(Collectors.toList());

        List<ZStoneHostAO> storageNodeHosts = msg.getHosts().stream()
                .filter(ao -> !ao.isManagementNode())
                .collect(Collectors.toList());

        // Storage nodes are whatever remains and may be none. Flags [mgmt, mgmt] give 2 and 0 and
        // pass; four management flags fail.
        if (managementNodeHosts.size() != 2 && managementNodeHosts.size() != 3) {
            throw new ApiMessageInterceptionException(argerr("exactly 2 or 3 management nodes are required, found: " + managementNodeHosts.size()));
        }

        // The split is stored on the message before the KVM host and publicIp checks run.
        msg.setManagementNodeHosts(managementNodeHosts);
        msg.setStorageNodeHosts(storageNodeHosts);

        List<String> hostUuidList = CollectionUtils.transform(msg.getHosts(), ZStoneHostAO::getUuid);
        // Only uuids that have a KVMHostVO row come back. Uuids are unique by now, so a shorter
        // result means some are unknown.
        List<String> validHostUuidList = Q.New(KVMHostVO.class).in(ResourceVO_.uuid, hostUuidList).select(ResourceVO_.uuid).listValues();
        if (validHostUuidList.size() != hostUuidList.size()) {
            // Leaves only the unknown uuids for the error: requested [a, b, c] with [a, c] found
            // reports [b].
            hostUuidList.removeAll(validHostUuidList);
            throw new ApiMessageInterceptionException(argerr("field[uuid] of message[APIUpdateZStoneHostConfigMsg].hosts are invalid: %s", hostUuidList));
        }

        for (ZStoneHostAO host : msg.getHosts()) {
            // Only null is rejected; an empty publicIp string passes this check.
            if (host.getPublicIp() == null) {
                throw new ApiMessageInterceptionException(argerr("field[publicIp] of message[APIUpdateZStoneHostConfigMsg].hosts is mandatory, can not be null"));
            }
        }
    }

    private void validate(APIUpdateZStoneClusterConfigMsg msg) {
        checkSoftwarePackage(msg.getSoftwarePackageUuid());
    }

    private void checkSoftwarePackage(String softwarePackageUuid) {
        // Statuses are compared by their enum toString form against the status column.
        List<String> allowedInitStates = Arrays.asList(
                SoftwarePackageStatus.Installed.toString(),
                SoftwarePackageStatus.InitializeFailed.toString(),
                SoftwarePackageStatus.Initialized.toString()
        );
        // Matches only a row with this uuid whose type is the ZStone storage type and whose status
        // is one of the three listed. A wrong uuid, another type or another status all give the
        // same error.
        boolean statusValid = Q.New(SoftwarePackageVO.class)
                .eq(ResourceVO_.uuid, softwarePackageUuid)
                .eq(SoftwarePackageVO_.type, ZStoneConstant.ZSTONE_STORAGE_TYPE)
                .in(SoftwarePackageVO_.status, allowedInitStates)
                .isExists();
        if (!statusValid) {
            throw new ApiMessageInterceptionException(argerr(
                    "invalid package status. only Installed, InitializeFailed or Initialized packages can be initialized"));
        }
    }

    private void validate(APIUploadSoftwarePackageMsg msg) {
        // Only uploads whose type is exactly "storage" are checked. Objects.equals lets a null
        // type through without an exception.
        if (Objects.equals(msg.getType(), "storage")) {
            // Looks for any package of the ZStone storage type, whatever its status, and takes its
            // uuid and name to identify it in the error.
            Tuple existingPackage = Q.New(SoftwarePackageVO.class)
                    .eq(SoftwarePackageVO_.type, ZStoneConstant.ZSTONE_STORAGE_TYPE)
                    .select(ResourceVO_.uuid, SoftwarePackageVO_.name)
                    .findTuple();
            if (existingPackage != null) {
                String uuid = existingPackage.get(0, String.class);
                String name = existingPackage.get(1, String.class);
                String errorMessage = String.format(
                        "cannot upload storage software package. the platform allows only one storage software package to exist. "
                                + "an existing package was found: [uuid: %s, name: %s]. please delete the existing package before uploading a new one.",
                        uuid, name);
                throw new ApiMessageInterceptionException(argerr(errorMessage));
            }
        }
    }

    @Override
    public List<Class> getMessageClassToIntercept() {
        // Only the upload message is listed for global interception; the two ZStone config
        // messages are not in this list.
        return list(APIUploadSoftwarePackageMsg.class);
    }

    @Override
    public InterceptorPosition getPosition() {
        return InterceptorPosition.END;
    }
}
