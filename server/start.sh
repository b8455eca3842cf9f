#!/usr/bin/env bash
# Starts the app's Parse server (npm parse-server on PostgreSQL 15) on http://127.0.0.1:1337/parse,
# installing what is missing first. Its log goes to server/parse-server.log.
set -e
cd "$(dirname "$0")"
[ -x /usr/lib/postgresql/15/bin/postgres ] || { apt-get update -q; apt-get -o DPkg::Lock::Timeout=600 install -y -q postgresql; }
[ -d node_modules ] || npm ci --no-audit --no-fund
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
sql() { su postgres -c "psql -tAc \"$1\""; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname='fitsleep'")" = 1 ] || sql "CREATE USER fitsleep PASSWORD 'fitsleep'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname='fitsleep'")" = 1 ] || sql "CREATE DATABASE fitsleep OWNER fitsleep"
health=http://127.0.0.1:1337/parse/health
if ! curl -sf $health >/dev/null; then
  nohup node node_modules/parse-server/bin/parse-server config.json >parse-server.log 2>&1 &
  for i in $(seq 60); do curl -sf $health >/dev/null && break; sleep 1; done
fi
curl -sf $health && echo
