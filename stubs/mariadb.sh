#!/usr/bin/env bash
# Stand-in for the MySQL server of a Bukkit host: installs MariaDB from Debian's packages when it is missing, starts it,
# and creates the database and user that the default MySQL.* settings name (run as root).
set -e
if ! command -v mariadbd >/dev/null; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS money;
	CREATE USER IF NOT EXISTS 'money'@'localhost' IDENTIFIED BY 'money';
	GRANT ALL ON money.* TO 'money'@'localhost';"
