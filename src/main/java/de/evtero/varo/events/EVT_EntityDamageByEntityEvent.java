/*
 * Cancels damage to a player when the victim's entry in main.t names the attacker, compared
 * without regard to case. The attacker is either a player hitting directly or the player who shot
 * an arrow or snowball. Only the victim's entry is read, so protection holds in one direction
 * unless both names are stored. Other projectiles, non-player shooters and non-player victims are
 * not affected.
 */
package de.evtero.varo.events;

import de.evtero.varo.main.main;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.projectiles.ProjectileSource;

public class EVT_EntityDamageByEntityEvent implements Listener {

	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		if(e.getEntity() instanceof Player) {
			Player p = (Player) e.getEntity();
			if(e.getDamager() instanceof Player) {
				Player d = (Player) e.getDamager();
				if(main.t.contains(p.getName()) && main.t.getString(p.getName()).equalsIgnoreCase(d.getName())) {
					e.setCancelled(true);
					// Besides cancelling, the damage is set to 0.0, so the event carries no damage
					// even if it is later un-cancelled.
					e.setDamage(0.0);
				}
			}else if(e.getDamager() instanceof Arrow){
				Arrow arrow = (Arrow) e.getDamager();
				ProjectileSource shooter = arrow.getShooter();
				if(shooter instanceof Player) {
					Player d = (Player) shooter;
					if(main.t.contains(p.getName()) && main.t.getString(p.getName()).equalsIgnoreCase(d.getName())) {
						e.setCancelled(true);
						e.setDamage(0.0);
					}
				}
			}else if(e.getDamager() instanceof Snowball){
				Snowball snowball = (Snowball) e.getDamager();
				ProjectileSource shooter = snowball.getShooter();
				if(shooter instanceof Player) {
					Player d = (Player) shooter;
					if(main.t.contains(p.getName()) && main.t.getString(p.getName()).equalsIgnoreCase(d.getName())) {
						e.setCancelled(true);
						e.setDamage(0.0);
					}
				}
			}
		}
	}
}
