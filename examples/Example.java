/*
 * Parses an IP address, netmask and MAC address from the command line, prints values derived from
 * them, then lists the host's network interfaces. main checks the argument count and turns the
 * first two arguments into IpAddress objects through parse. It then passes their dotted string
 * forms to the static subnet helpers of IpAddress. Any rejected argument goes through reject,
 * which prints it and ends the process with status 1, so later steps only ever see parsed input.
 * The listing reports each interface's flags and whether the given address lies in its network,
 * then looks up the interface that holds that address.
 */
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.net.InterfaceInfo;
import com.valtarex.lib.net.IpAddress;
import com.valtarex.lib.net.MacAddress;

/**
 * Shows the library at work: java Example IP NETMASK MAC
 */
public class Example
{
    public static void main(String[] args) throws ExceptionInvalidArgument
    {
        // Exactly three arguments are needed; otherwise the usage line is printed and main returns
        // normally.
        if (args.length != 3)
        {
            System.out.println("usage: Example IP NETMASK MAC");
            return;
        }

        // parse never hands back null here, because a failed parse ends the process inside reject.
        IpAddress ip = parse("IP", args[0]);
        IpAddress netmask = parse("NETMASK", args[1]);
        String address = ip.getString();
        String mask = netmask.getString();

        System.out.println("address " + address + " as long: " + ip.getLong());
        System.out.println("loopback: " + ip.isLoopbackAddress());
        System.out.println("network: " + IpAddress.getNetworkAddress(address, mask));
        System.out.println("host part: " + IpAddress.getHostAddress(address, mask));
        System.out.println("first: " + IpAddress.getFirstAddressOnNetwork(address, mask));
        System.out.println("last: " + IpAddress.getLastAddressOnNetwork(address, mask));
        System.out.println("broadcast: " + IpAddress.getBroadcastAddress(address, mask));

        try
        {
            System.out.println("MAC: " + new MacAddress(args[2]).getString());
        }
        catch (ExceptionInvalidArgument e)
        {
            reject("MAC", args[2]);
        }

        InterfaceInfo[] all = InterfaceInfo.getAll();

        // getAll can give null, and then both the listing and the lookup below are skipped.
        if (all == null)
        {
            System.out.println("the interfaces can't be listed");
            return;
        }

        for (InterfaceInfo info : all)
        {
            // The broadcast address can be null and is then printed as none.
            System.out.println("interface " + IpAddress.getString(info.getIp())
                + " netmask " + IpAddress.getString(info.getNetmask())
                + " broadcast " + (info.getBroadcastIp() == null ? "none" : IpAddress.getString(info.getBroadcastIp()))
                + " up=" + info.isUp() + " loopback=" + info.isLoopbackRunning()
                + " broadcast=" + info.isBroadcastSupported() + " pointToPoint=" + info.isPointToPoint()
                + " multicast=" + info.isMulticastSupported() + " holds " + address + " in its network: "
                + info.isInNetwork(ip.getBytes()));
        }

        InterfaceInfo own = InterfaceInfo.get(ip.getBytes());
        System.out.println(own == null ? "no interface holds " + address
            : "interface holding " + address + ": " + IpAddress.getString(own.getIp()) + "/" + IpAddress.getString(own.getNetmask()));
    }

    private static IpAddress parse(String name, String value)
    {
        try
        {
            return new IpAddress(value);
        }
        catch (ExceptionInvalidArgument e)
        {
            reject(name, value);
            // This line is never reached, since reject calls System.exit; the return only
            // satisfies the compiler.
            return null;
        }
    }

    private static void reject(String name, String value)
    {
        System.out.println(name + " rejected: " + value);
        System.exit(1);
    }
}
