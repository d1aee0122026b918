/*
 * Registers seven permission nodes when the plugin is enabled, then answers a set of chat commands
 * from one onCommand dispatcher. Each branch matches the command name case-insensitively, requires
 * a Player sender, checks a permission node where one applies, and replies with coloured chat
 * messages. The /dop branch removes the sender's op, records them in dopPlayers and schedules a
 * task that gives op back; onDisable reads the same set. The solitary branch uses hideAllPlayers
 * and showAllPlayers to change which online players a given player can see.
 */
package me.ixmevel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class VeilbreakersPluginSuite extends JavaPlugin{
    /**
     * Runs when the server enables the plugin. The permission fields below are set by field
     * initialisers when the object is built, so they already exist when this method registers
     * them.
     */
    public void onEnable(){
        // The listener gets a reference to this plugin. The new instance is not stored in this
        // class.
        new PlayerListener(this);
        
        PluginManager pm = this.getServer().getPluginManager();

        
        // Bukkit's addPermission throws if a permission with the same name is already registered,
        // so these calls assume the nodes are not yet defined on the server.
        pm.addPermission(solitaryUndo);
        pm.addPermission(solitaryOthers);
        pm.addPermission(solitaryOthersUndo);
        pm.addPermission(emoteCustom);
        pm.addPermission(emote);
        pm.addPermission(summon);
        pm.addPermission(invSee);
        
        getLogger().info(ChatColor.AQUA+"Ixmevel's Plugin Suite 6.0 has been enabled!");
    }
    
    
    public void onDisable(){
        // Gives op back to each player still in the set. The set itself is not cleared here.
        for (Player player : dopPlayers){
            player.setOp(true);
        }
        getLogger().info(ChatColor.AQUA+"Ixmevel's Plugin Suite 6.0 has been disabled!");
    }

    
    /*
    * Basic start-up permissions, registered in onEnable.
    */
    public Permission solitaryUndo = new Permission("veilbreakerspluginsuite.solitary.undo");
    public Permission solitaryOthers = new Permission("veilbreakerspluginsuite.solitary.others");
    public Permission solitaryOthersUndo = new Permission("veilbreakerspluginsuite.solitary.others.undo");
    public Permission emoteCustom = new Permission("veilbreakerspluginsuite.emote.custom");
    public Permission emote = new Permission("veilbreakerspluginsuite.emote");
    public Permission summon = new Permission("veilbreakerspluginsuite.summon");
    public Permission invSee = new Permission("veilbreakerspluginsuite.seeinv");
    /**
     * These maps are static, so all instances of the class share them rather than each plugin
     * object having its own.
     */
    static HashMap<String,ChatColor> colorMap = new HashMap<String,ChatColor>();
    static HashMap<String,String> prefixMap = new HashMap<String,String>();
    static HashMap<String,String> suffixMap = new HashMap<String,String>();
    static HashMap<String,ChatColor> prefixColorMap = new HashMap<String,ChatColor>();
    static HashMap<String,ChatColor> suffixColorMap = new HashMap<String,ChatColor>();
    // Players whose op a /dop task has yet to give back. The task is cancelled with the plugin,
    // so onDisable gives it back.
    HashSet<Player> dopPlayers = new HashSet<Player>();
    
    
    /*
    *Code for start of all custom commands. 
    */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        // Each branch also requires a Player sender. A console sender or an unmatched command
        // reaches the final return false, which makes Bukkit show the command's usage text.
        // Branches return true even after an error message, so that usage text is not added on
        // top.
        if(cmd.getName().equalsIgnoreCase("hello") && sender instanceof Player){
            Player player = (Player) sender;
            player.sendMessage("Why hello, "+ player.getDisplayName()+".");
            
            return true;
        }
        else if(cmd.getName().equalsIgnoreCase("status") && sender instanceof Player){
            final Player player = (Player) sender;
            final float flyspeed = player.getFlySpeed();
            final float walkspeed = player.getWalkSpeed();
            final float tickslived = player.getTicksLived();
            final GameMode gamemode = player.getGameMode();
            player.sendMessage(ChatColor.AQUA+"Here is your status in-game:");
            player.sendMessage(ChatColor.AQUA+"Fly Speed: "+flyspeed);
            player.sendMessage(ChatColor.AQUA+"Walk Speed: "+walkspeed);
            player.sendMessage(ChatColor.AQUA+"Ticks Lived: "+tickslived);
            player.sendMessage(ChatColor.AQUA+"Gamemode: "+gamemode);
            if(player.isOp() == true){
                player.sendMessage(ChatColor.AQUA+"Status: OP");
            }
            else{
                player.sendMessage(ChatColor.AQUA+"Status: Player");
            }
            return true;
            
        }
        
        else if(cmd.getName().equalsIgnoreCase("surpriseme") && sender instanceof Player){
            final Player player = (Player) sender;
            final Location originalLocation = player.getLocation();
            Random random = new Random();
            // nextInt(1000) + 1 gives 1 to 1000 on each horizontal axis, with height fixed at 150
            // in the player's current world. For example, from (0, 64, 0) to (500, 150, 500) the
            // distance is sqrt(500² + 86² + 500²) ≈ 712.3, which the int cast reports as 712
            // blocks.
            int x = random.nextInt(1000) + 1;
            int y = 150;
            int z = random.nextInt(1000) + 1;
            Location teleportLocation = new Location(player.getWorld(), x, y, z);
            player.teleport(teleportLocation);
            player.sendMessage(ChatColor.GREEN + "You've been teleported "+ (int)teleportLocation.distance(originalLocation)+" blocks away!");
            return true;
        }
        
        else if(cmd.getName().equalsIgnoreCase("play") && sender instanceof Player){
            final Player player = (Player) sender;
            final Location playerloc = player.getLocation();
            int length = args.length;
            if(length == 1){
                // Only this player hears the sound, at their own position, with volume 10 and
                // pitch 1. The name goes to the server as a raw string, so this branch does not
                // check that it is a known sound.
                player.playSound(playerloc, args[0], 10, 1);
            }
            else{
                player.sendMessage("Too few arguments, or invalid sound name.");
                player.sendMessage(ChatColor.RED+"http://www.onepeace.net/Forum/m/9693653/viewthread/9670339-command-blocks-playsound-sound-list/post/last");
                player.sendMessage("Above is a link to a list of many sounds. Command ex. /play <soundname>");
            }
            return true;
        }
        else if(cmd.getName().equalsIgnoreCase("dop") && sender instanceof Player){
            final Player player = (Player) sender;
            int length = args.length; 
            // Exactly one argument is needed: the number of server ticks to stay de-opped. Only a
            // player who is op at that moment can use it.
            if(length == 1){
                if(player.isOp() == true){
                    // Parse the delay before removing op, so a bad number cannot leave the player de-opped.
                    final long delay;
                    try{
                        delay = Long.parseLong(args[0]);
                    }
                    catch(NumberFormatException e){
                        player.sendMessage(ChatColor.RED+"Invalid number of ticks.");
                        return true;
                    }
                    BukkitScheduler scheduler = Bukkit.getServer().getScheduler();
                    // Op is removed and the player recorded before the task is scheduled, so
                    // onDisable can find the player for the whole time the task is pending.
                    player.setOp(false);
                    dopPlayers.add(player);
                    player.sendMessage(ChatColor.AQUA+"Op status removed for " +args[0]+ " ticks.");
                    // The delay is counted in server ticks. For example, /dop 200 gives op back
                    // after 200 ticks, about ten seconds at the normal 20 ticks per second.
                    scheduler.runTaskLater(this, new Runnable() {
                        @Override
                        public void run() {
                            // The player leaves the set before op is restored, so the set holds
                            // only players whose op has not yet come back.
                            dopPlayers.remove(player);
                            player.setOp(true);
                            player.sendMessage(ChatColor.AQUA+"Op status regained.");
                        }
                    }, delay);
                }
                else{
                    player.sendMessage(ChatColor.RED+"Sorry, but you do not have access to that command.");
                }
            }
            else{
                // Without exactly one argument, an op is told the count is wrong and a non-op gets
                // the same refusal as above.
                if(player.isOp() == true){
                    player.sendMessage(ChatColor.RED+"Too few arguments.");
                }
                else{
                    player.sendMessage(ChatColor.RED+"Sorry, but you do not have access to that command.");
                }
            }
            return true;
        }        
        else if(cmd.getName().equalsIgnoreCase("solitary") && sender instanceof Player){
            final Player player = (Player) sender;
            final int length = args.length;
            
            // One argument is either "undo" (for the sender) or a target name. Two arguments must
            // be a name followed by "undo". Zero or three or more arguments fall to the final else
            // branch.
            if(length == 1){
                if(args[0].equalsIgnoreCase("undo")){
                    if(player.hasPermission(solitaryUndo) == true){
                        showAllPlayers(player);
                        
                        player.sendMessage(ChatColor.AQUA+"You've escaped the world of solitary, "+ player.getDisplayName() +ChatColor.AQUA+"!");
                    }
                    else{
                        player.sendMessage(ChatColor.RED+"You do not have permission!");
                    }    
                }
            else{
                    if(player.hasPermission(solitaryOthers) == true){
                        // Bukkit.getPlayer returns null when no online player matches. The reply
                        // echoes the typed argument, not the matched player's name.
                        final Player targetplayer = Bukkit.getPlayer(args[0]);
                        if(targetplayer != null){
                            hideAllPlayers(targetplayer);
                            player.sendMessage(ChatColor.AQUA+"You've sent "+ args[0] +ChatColor.AQUA+" into solitary! Do you feel good about yourself now?!");
                        }
                        else{
                            player.sendMessage(ChatColor.RED+"Player, "+ args[0] +ChatColor.RED+", doesn't exist, or is not currently online.");
                        }
                        
                    }
                    else{
                        player.sendMessage(ChatColor.RED+"You do not have permission!");
                    }
                }
            }
            else if(length == 2){
                // With two arguments, the target is looked up before the permission check, but it
                // is used only when the sender holds solitaryOthersUndo.
                if(args[1].equalsIgnoreCase("undo")){
                    Player targetplayer = Bukkit.getPlayer(args[0]);
                    if(player.hasPermission(solitaryOthersUndo) == true){
                        if(targetplayer != null){
                            showAllPlayers(targetplayer);
                            player.sendMessage(ChatColor.AQUA+"You've released "+ args[0] +ChatColor.AQUA+" from solitary! Let's hope they adjust back to civilized life okay...");
                        }
                        else{
                            player.sendMessage(ChatColor.RED+"Player, "+ args[0] +ChatColor.RED+", doesn't exist, or is not currently online.");
                        }
                    }
                    else{
                        player.sendMessage(ChatColor.RED+"You do not have permission!");
                    }
                }
                else{
                    player.sendMessage(ChatColor.RED+"Too many arguments because argument two is not 'undo'.");
                } 
            }
            else{
                // Reached with zero or more than two arguments. It hides everyone from the sender
                // without any permission check.
                hideAllPlayers(player);
                player.sendMessage(ChatColor.AQUA+"You've signed the deal with the devil, and sent yourself into solitary! Must be a lonely life...");
            }
            return true;
        }
        
        
        else if(cmd.getName().equalsIgnoreCase("emote") && sender instanceof Player){
            final Player player = (Player) sender;
            final int length = args.length;
            
            // A single argument is either one of the fixed emote words or "list". Typing "/emote
            // custom" alone also lands here and gets the invalid-emote reply.
            if(length == 1){
                if(player.hasPermission(emote) == true){

                    if(args[0].equalsIgnoreCase("laugh")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " laughs.");
                    }
                    else if (args[0].equalsIgnoreCase("snore")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " snores... ZZZ");
                    }
                    else if (args[0].equalsIgnoreCase("word")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " wishes to tell you that the bird is the word!");
                    }
                    else if (args[0].equalsIgnoreCase("smoke")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " takes a break to smoke.");
                    }
                    else if (args[0].equalsIgnoreCase("slap")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " slaps the air.");
                    }
                    else if (args[0].equalsIgnoreCase("smile")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " forms a wide smile upon their face.");
                    }
                    else if (args[0].equalsIgnoreCase("spank")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " spanks the air.");
                    }
                    else if (args[0].equalsIgnoreCase("drink")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " takes a drink.");
                    }
                    else if (args[0].equalsIgnoreCase("eat")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " eats some food.");
                    }
                    else if (args[0].equalsIgnoreCase("cry")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " begins to cry.");
                    }
                    else if (args[0].equalsIgnoreCase("kiss")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " blows a kiss into the air.");
                    }
                    else if (args[0].equalsIgnoreCase("fart")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " lets off a very smelly fart.");
                    }
                    else if (args[0].equalsIgnoreCase("dance")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " breaks into a dance.");
                    }
                    else if (args[0].equalsIgnoreCase("sing")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " begins to sing a song.");
                    }
                    else if (args[0].equalsIgnoreCase("scream")){
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ " screams at the top of their lungs.");
                    }
                    
                    else if(args[0].equalsIgnoreCase("list")){
                        player.sendMessage(ChatColor.AQUA+"Current list of emotes: laugh, snore, word, smoke, slap, smile, spank, drink, eat," +
                                " cry, kiss, fart, dance, sing, and scream.");

                    }                    
                    else{
                        player.sendMessage(ChatColor.RED+"Invalid emote! Use " +ChatColor.AQUA+ "/emote list " +ChatColor.RED+ "for a list of emotes.");
                    }
                }
                else{
                    player.sendMessage(ChatColor.RED+"You do not have permission!");
                }    
            }
            
            else if(length == 0){
                // With no arguments, only holders of the emote node are pointed to the list.
                if(player.hasPermission(emote) == true){
                    player.sendMessage(ChatColor.RED+"Too few arguments. Use " +ChatColor.AQUA+ "/emote list " +ChatColor.RED+ "for a list of emotes.");
                }
                else{
                    player.sendMessage(ChatColor.RED+"You do not have permission!");
                }
            }
       
            else{
                // With two or more arguments, only a first word of "custom" is accepted. That path
                // needs emoteCustom, not the basic emote node.
                if(args[0].equalsIgnoreCase("custom")){
                    if(player.hasPermission(emoteCustom) == true){
                        final StringBuilder customEmoteText = new StringBuilder();
                        // The loop starts at index 1 to skip the word "custom" and puts a space
                        // before each word. For example, /emote custom waves hello gives args
                        // {"custom","waves","hello"} and text " waves hello", so the broadcast
                        // reads "<name> waves hello".
                        for(int i = 1; i < args.length; i++){
                            customEmoteText.append(" ").append(args[i]);
                        }
                        getServer().broadcastMessage(ChatColor.DARK_RED+player.getDisplayName() +ChatColor.DARK_RED+ customEmoteText.toString());
                        return true;
                    }
                    else{
                        player.sendMessage(ChatColor.RED+"You do not have permission!");
                    } 
                }
                else{
                    // Any other multi-word input is refused, and the refusal depends on whether
                    // the sender holds emote.
                    if(player.hasPermission(emote) == true){
                        player.sendMessage(ChatColor.RED+"Invalid emote.");
                    }
                    else{
                        player.sendMessage(ChatColor.RED+"You do not have Permission!");
                    }
                }
            }
            return true;
        }
        
        else if(cmd.getName().equalsIgnoreCase("summon") && sender instanceof Player){
            final Player player = (Player) sender;
            final int length = args.length;
            // Permission is checked before the argument count. Any count other than one is
            // refused, and still returns true.
            if(player.hasPermission(summon)){
                if(length == 1){
                    final Player targetPlayer = Bukkit.getPlayer(args[0]);
                    // The sender's position is read once, when the command runs, and the target is
                    // moved to that point.
                    final Location summonLocation = player.getLocation();
                    if(targetPlayer != null){
                        targetPlayer.teleport(summonLocation);
                        player.sendMessage(ChatColor.AQUA+args[0]+ChatColor.AQUA+" has been summoned.");
                        targetPlayer.sendMessage(ChatColor.AQUA+player.getDisplayName()+ChatColor.AQUA+" has summoned you.");
                    }
                    else{
                        player.sendMessage(ChatColor.RED+args[0]+ChatColor.RED+" not found.");
                    }
                }
                else{
                    player.sendMessage(ChatColor.RED+"Wrong amount of arguments!");
                }
            }
            else{
                player.sendMessage(ChatColor.RED+"You do not have permission!");
            }
            return true;
        }
        
        
        else if(cmd.getName().equalsIgnoreCase("seeinv") && sender instanceof Player){
            
            final Player player = (Player) sender;
            if(player.hasPermission(invSee)){
                final int length = args.length;
                // Any count other than one gets the same "Too few arguments" reply, even when
                // there are more.
                if(length == 1){
                    final Player targetPlayer = Bukkit.getPlayer(args[0]);
                    if(targetPlayer != null){
                        // Opens the target's player inventory in the sender's inventory view.
                        player.openInventory(targetPlayer.getInventory());
                    }
                    else{
                        player.sendMessage(ChatColor.RED+args[0]+ChatColor.RED+" not found!");
                    }
                }           
                else{
                    player.sendMessage(ChatColor.RED+"Too few arguments!");
                }
            }
            else{
                player.sendMessage(ChatColor.RED+"You do not have permission!");
            }
            return true;
        }
        
        return false;
    }
    
    /*
    *Solitary methods are down below. These methods run through a for-each loop
    *to hide or show every online player for the given player.
    */
    
    public void hideAllPlayers(Player player){
        // Only players online at the moment of the call are hidden. Anyone who joins later is not
        // affected by this loop.
        for (Player p : Bukkit.getOnlinePlayers()){
            player.hidePlayer(p);
        }
    }
    
    public void showAllPlayers(Player player){
        // Reverses hideAllPlayers for everyone online now, and also reveals players this player
        // had hidden by any other path.
        for (Player p : Bukkit.getOnlinePlayers()){
            player.showPlayer(p);
        }
    }
}
